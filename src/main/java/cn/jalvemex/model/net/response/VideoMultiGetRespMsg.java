/*
 * Holds the payload of a response that returns a batch of Video entries with playback and access
 * details: a total duration, a PlaybackStar, privilege and card flags, the remaining try time, the
 * current CardInfoEntity, a view type, and the teacher's name and head image string. BaseRespMsg
 * is parameterised with the inner Data class, which fixes the payload type. Data is a plain
 * holder. Each getter and setter reads or writes its field directly, with no checks or copying,
 * and toString prints every field.
 */
package cn.jalvemex.model.net.response;

import cn.jalvemex.model.bean.PlaybackStar;
import cn.jalvemex.model.bean.Video;
import cn.jalvemex.model.bean.pointcard.CardInfoEntity;

import java.util.List;

public class VideoMultiGetRespMsg extends BaseRespMsg<VideoMultiGetRespMsg.Data> {
    /**
     * Data is a non-static inner class, so building one in code needs an enclosing
     * VideoMultiGetRespMsg instance. Primitive fields stay 0 or false, and object fields stay
     * null, until they are set.
     */
    public class Data {
        private List<Video> videos;
        private int video_duration_total;
        private PlaybackStar star;
        private boolean has_full_privilege;// Boolean 代表是否有全部视频的权益
        private boolean can_get_card;// Boolean 代表能否领取资格卡
        private long interactive_try_time_left;// 剩余的试听时间
        private CardInfoEntity card_info; //用户当前的资格卡信息
        private int view_type;
        private String teacher_name;
        private String teacher_head_img;

        /**
         * Returns the stored list itself, so changes made through it are seen by later callers. It
         * is null if it was never set.
         */
        public List<Video> getVideos() {
            return videos;
        }

        public void setVideos(List<Video> videos) {
            this.videos = videos;
        }

        public int getVideo_duration_total() {
            return video_duration_total;
        }

        public void setVideo_duration_total(int video_duration_total) {
            this.video_duration_total = video_duration_total;
        }

        public PlaybackStar getStar() {
            return star;
        }

        public void setStar(PlaybackStar star) {
            this.star = star;
        }

        public boolean isHas_full_privilege() {
            return has_full_privilege;
        }

        public void setHas_full_privilege(boolean has_full_privilege) {
            this.has_full_privilege = has_full_privilege;
        }

        public boolean isCan_get_card() {
            return can_get_card;
        }

        public void setCan_get_card(boolean can_get_card) {
            this.can_get_card = can_get_card;
        }

        public long getInteractive_try_time_left() {
            return interactive_try_time_left;
        }

        public void setInteractive_try_time_left(long interactive_try_time_left) {
            this.interactive_try_time_left = interactive_try_time_left;
        }

        public CardInfoEntity getCard_info() {
            return card_info;
        }

        public void setCard_info(CardInfoEntity card_info) {
            this.card_info = card_info;
        }

        public int getView_type() {
            return view_type;
        }

        public void setView_type(int view_type) {
            this.view_type = view_type;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
        }

        public String getTeacher_head_img() {
            return teacher_head_img;
        }

        public void setTeacher_head_img(String teacher_head_img) {
            this.teacher_head_img = teacher_head_img;
        }

        @Override
        public String toString() {
            // String fields are wrapped in single quotes and the rest are printed bare. A null
            // list, star or card prints as null, and the list prints each Video through that
            // class's own toString.
            return "Data{" +
                    "videos=" + videos +
                    ", video_duration_total=" + video_duration_total +
                    ", star=" + star +
                    ", has_full_privilege=" + has_full_privilege +
                    ", can_get_card=" + can_get_card +
                    ", interactive_try_time_left=" + interactive_try_time_left +
                    ", card_info=" + card_info +
                    ", view_type=" + view_type +
                    ", teacher_name='" + teacher_name + '\'' +
                    ", teacher_head_img='" + teacher_head_img + '\'' +
                    '}';
        }
    }
}
