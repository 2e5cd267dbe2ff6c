/*
 * Holds a discount card response: a list of CouponEntity, a caption URL string and a count of
 * valid coupons, with a toString that prints all three.
 */
package cn.jalvemex.model.net.response;

import cn.jalvemex.model.bean.CouponEntity;

import java.util.List;

public class DiscountCardListRespMsg extends BaseRespMsg<DiscountCardListRespMsg.Data> {
    public class Data {

        private List<CouponEntity> coupon_list;
        private String coupon_caption_url;
        /**
         * This is a primitive int, so it reads 0 when never set. It is stored on its own and is
         * not derived from the size of coupon_list, so the two can disagree.
         */
        private int coupon_valid_count;

        public List<CouponEntity> getCoupon_list() {
            return coupon_list;
        }

        public void setCoupon_list(List<CouponEntity> coupon_list) {
            this.coupon_list = coupon_list;
        }

        public String getCoupon_caption_url() {
            return coupon_caption_url;
        }

        public void setCoupon_caption_url(String coupon_caption_url) {
            this.coupon_caption_url = coupon_caption_url;
        }

        public int getCoupon_valid_count() {
            return coupon_valid_count;
        }

        public void setCoupon_valid_count(int coupon_valid_count) {
            this.coupon_valid_count = coupon_valid_count;
        }

        /**
         * The list is printed through its own toString, and a null list prints as null.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "coupon_list=" + coupon_list +
                    ", coupon_caption_url='" + coupon_caption_url + '\'' +
                    ", coupon_valid_count=" + coupon_valid_count +
                    '}';
        }
    }

}
