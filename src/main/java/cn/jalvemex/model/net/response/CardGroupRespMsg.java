/*
 * Models a response listing card groups, each with an id, a name, a cover image address, string
 * counts of gained and total cards, and an unread count. Data only wraps the list. CardGroupEntity
 * holds one group's values, with accessors and a toString for logging.
 */
package cn.jalvemex.model.net.response;

import java.util.List;

public class CardGroupRespMsg extends BaseRespMsg<CardGroupRespMsg.Data> {

    public class Data {
        /**
         * Null when the key is absent, so check for null as well as for an empty list.
         */
        private List<CardGroupEntity> card_group_list;

        public List<CardGroupEntity> getCard_group_list() {
            return card_group_list;
        }

        public void setCard_group_list(List<CardGroupEntity> card_group_list) {
            this.card_group_list = card_group_list;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "card_group_list=" + card_group_list +
                    '}';
        }
    }

    /**
     * One entry per group. The id field here is named group_lid, while the detail response names
     * it card_group_lid.
     */
    public class CardGroupEntity {
        private String group_lid;//卡片组id
        private String name;//卡片组名称
        private String image_url;//卡片组首张卡片的图片链接
        /**
         * These counts are Strings here too, so "2" and "8" must be parsed to ints before they can
         * be compared or subtracted, e.g. 8 - 2 = 6 cards still to gain.
         */
        private String gained_card_quantity;//当前卡片组中，已获得的卡牌数
        private String total_quantity;//当前卡片组中，一共的卡牌数
        /**
         * An int, so a missing key reads as 0.
         */
        private int unread_count;//0 表示没有新卡片 >0，表示该卡片组已经获得了该数量的新卡片

        public String getGroup_lid() {
            return group_lid;
        }

        public void setGroup_lid(String group_lid) {
            this.group_lid = group_lid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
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

        public int getUnread_count() {
            return unread_count;
        }

        public void setUnread_count(int unread_count) {
            this.unread_count = unread_count;
        }

        @Override
        public String toString() {
            return "CardGroupEntity{" +
                    "group_lid='" + group_lid + '\'' +
                    ", name='" + name + '\'' +
                    ", image_url='" + image_url + '\'' +
                    ", gained_card_quantity='" + gained_card_quantity + '\'' +
                    ", total_quantity='" + total_quantity + '\'' +
                    ", unread_count=" + unread_count +
                    '}';
        }
    }
}
