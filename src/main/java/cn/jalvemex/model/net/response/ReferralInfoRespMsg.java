/*
 * Models a response whose Data payload is a flat set of six strings and one int. Each value is
 * read and written through a getter and setter that only access its field, and toString prints all
 * seven values for logging.
 */
package cn.jalvemex.model.net.response;

/**
 * Binds BaseRespMsg's type parameter to the nested Data. Data is an inner class, so an instance
 * needs an enclosing ReferralInfoRespMsg.
 */
public class ReferralInfoRespMsg extends BaseRespMsg<ReferralInfoRespMsg.Data> {


    /**
     * coupon_lid : string
     * money : 0
     * title : string
     * left_award_desc : string
     * page_title : string
     * buy_vip_detail_url : string
     * commodity_lid : string
     */

    public class Data {
        private String coupon_lid;
        /**
         * Primitive int, so it is 0 both when never set and when set to zero.
         */
        private int money;
        private String title;
        private String left_award_desc;
        private String page_title;
        private String buy_vip_detail_url;
        private String commodity_lid;


        public String getCoupon_lid() {
            return coupon_lid;
        }

        public void setCoupon_lid(String coupon_lid) {
            this.coupon_lid = coupon_lid;
        }

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLeft_award_desc() {
            return left_award_desc;
        }

        public void setLeft_award_desc(String left_award_desc) {
            this.left_award_desc = left_award_desc;
        }

        public String getPage_title() {
            return page_title;
        }

        public void setPage_title(String page_title) {
            this.page_title = page_title;
        }

        public String getBuy_vip_detail_url() {
            return buy_vip_detail_url;
        }

        public void setBuy_vip_detail_url(String buy_vip_detail_url) {
            this.buy_vip_detail_url = buy_vip_detail_url;
        }

        public String getCommodity_lid() {
            return commodity_lid;
        }

        public void setCommodity_lid(String commodity_lid) {
            this.commodity_lid = commodity_lid;
        }

        @Override
        public String toString() {
            // Strings are wrapped in single quotes, so a null field prints as 'null', the same as
            // the text "null". money prints unquoted.
            return "Data{" +
                    "coupon_lid='" + coupon_lid + '\'' +
                    ", money=" + money +
                    ", title='" + title + '\'' +
                    ", left_award_desc='" + left_award_desc + '\'' +
                    ", page_title='" + page_title + '\'' +
                    ", buy_vip_detail_url='" + buy_vip_detail_url + '\'' +
                    ", commodity_lid='" + commodity_lid + '\'' +
                    '}';
        }
    }


}
