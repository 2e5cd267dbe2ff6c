package cn.jalvemex.model.net.response;

import cn.jalvemex.model.bean.pointcard.CardInfoEntity;

/**
 * Answer of entering a lesson: the IM group and AV room to join and the student's rights in this
 * lesson (full privilege or trial time left, cards, red packet, stars).
 */
public class EnterLessonRespMsg extends BaseRespMsg<EnterLessonRespMsg.Data> {

    public class Data {

        private String group_id;
        /**
         * AV room number as text; callers parse it with Integer.parseInt.
         */
        private String room_id;
        /**
         * May be absent; callers then use 100.
         */
        private Integer video_quality;
        private int exchange_star_rate;
        private int teacher_stars;
        private boolean can_get_card;
        /**
         * Trial time left for a student without full privilege.
         */
        private long interactive_try_time_left;
        private boolean has_full_privilege;
        private boolean have_red_package;
        private CardInfoEntity card_info;
        private int view_type;
        private String teacher_head_img;
        private int showConsume;
        private String wechat_num;

        public String getGroup_id() {
            return group_id;
        }

        /**
         * Text, not a number: a non-numeric value makes the callers' Integer.parseInt throw
         * NumberFormatException.
         */
        public String getRoom_id() {
            return room_id;
        }

        /**
         * Boxed, so an absent value is null rather than 0; unboxing that null into an int throws,
         * so check before using the fallback.
         */
        public Integer getVideo_quality() {
            return video_quality;
        }

        public int getExchange_star_rate() {
            return exchange_star_rate;
        }

        public int getTeacher_stars() {
            return teacher_stars;
        }

        public boolean isCan_get_card() {
            return can_get_card;
        }

        /**
         * Counts only when has_full_privilege is false.
         */
        public long getInteractive_try_time_left() {
            return interactive_try_time_left;
        }

        public boolean isHas_full_privilege() {
            return has_full_privilege;
        }

        public boolean isHave_red_package() {
            return have_red_package;
        }

        public CardInfoEntity getCard_info() {
            return card_info;
        }

        public int getView_type() {
            return view_type;
        }

        public String getTeacher_head_img() {
            return teacher_head_img;
        }

        public int getShowConsume() {
            return showConsume;
        }

        public String getWechat_num() {
            return wechat_num;
        }
    }
}
