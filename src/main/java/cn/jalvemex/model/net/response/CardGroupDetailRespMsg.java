/*
 * Models the detail of one card group: the group id, the counts of gained and total cards, a
 * system-wide count, and the list of cards with per-card ownership flags. Data holds the summary
 * and the card list, and each CardDetailEntity carries what a single card needs for display. All
 * types are inner classes that only hold values. Any consistency between Data's counts and
 * card_list is left to the server and to callers.
 */
package cn.jalvemex.model.net.response;

import java.util.List;

public class CardGroupDetailRespMsg extends BaseRespMsg<CardGroupDetailRespMsg.Data> {

    public class Data {
        private String card_group_lid;//所属卡片组id
        /**
         * These two counts arrive as Strings, so parse them before doing arithmetic. For example,
         * Integer.parseInt("3") and Integer.parseInt("10") give a ratio of 0.3 only after a cast
         * to double. parseInt throws NumberFormatException on null or non-digits.
         */
        private String gained_card_quantity;//当前卡片中，已获得的卡牌数
        private String total_quantity;//当前卡片中，一共的卡牌数
        /**
         * Unlike the two counts above, this one is an int and reads as 0 when absent.
         */
        private int card_quantity;//当前卡片在系统所有卡包中，被获取的总数
        private List<CardDetailEntity> card_list;//卡片内容

        public String getCard_group_lid() {
            return card_group_lid;
        }

        public void setCard_group_lid(String card_group_lid) {
            this.card_group_lid = card_group_lid;
        }

        public String getGained_card_quantity() {
            return gained_card_quantity;
        }

        public void setGained_card_quantity(String gained_card_quantity) {
            this.gained_card_quantity = gained_card_quantity;
        }

        public String getTotal_quantity() {
            return total_quantity;
        }

        public void setTotal_quantity(String total_quantity) {
            this.total_quantity = total_quantity;
        }

        public List<CardDetailEntity> getCard_list() {
            return card_list;
        }

        public void setCard_list(List<CardDetailEntity> card_list) {
            this.card_list = card_list;
        }

        public int getCard_quantity() {
            return card_quantity;
        }

        public void setCard_quantity(int card_quantity) {
            this.card_quantity = card_quantity;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "card_group_lid='" + card_group_lid + '\'' +
                    ", gained_card_quantity='" + gained_card_quantity + '\'' +
                    ", total_quantity='" + total_quantity + '\'' +
                    ", card_quantity=" + card_quantity +
                    ", card_list=" + card_list +
                    '}';
        }
    }

    /**
     * One card in the group's list; its own card_quantity is separate from Data's field of the
     * same name.
     */
    public class CardDetailEntity {
        private String card_lid;
        private String name;
        private String desc;//卡片描述，比如：完成了max_upper_limit天xxxxxx。注：完成，就会获得该卡。已经完成了则不再显示。
        private String image_url;
        private int card_quantity;//卡片在所有卡包中的被获取的总数量
        /**
         * A primitive boolean, so a missing key reads as false, the same as an explicit false.
         */
        private boolean has_gained;//当前学员是否拥有（获取了）此卡片，用来确定显示哪一个背景图

        public String getCard_lid() {
            return card_lid;
        }

        public void setCard_lid(String card_lid) {
            this.card_lid = card_lid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public int getCard_quantity() {
            return card_quantity;
        }

        public void setCard_quantity(int card_quantity) {
            this.card_quantity = card_quantity;
        }

        /**
         * Gson binds fields, not getters, so this is-prefixed accessor name does not affect the
         * JSON key has_gained.
         */
        public boolean isHas_gained() {
            return has_gained;
        }

        public void setHas_gained(boolean has_gained) {
            this.has_gained = has_gained;
        }

        @Override
        public String toString() {
            return "CardDetailEntity{" +
                    "card_lid='" + card_lid + '\'' +
                    ", name='" + name + '\'' +
                    ", desc='" + desc + '\'' +
                    ", image_url='" + image_url + '\'' +
                    ", card_quantity=" + card_quantity +
                    ", has_gained=" + has_gained +
                    '}';
        }
    }
}
