/*
 * Defines the payload of a video-fetch reply: the inner Data class holds a full-privilege flag,
 * the remaining try time as a long, a PlaybackStar and a Video. The accessors store and return the
 * references unchanged.
 */
package cn.jalvemex.model.net.response;

import cn.jalvemex.model.bean.PlaybackStar;
import cn.jalvemex.model.bean.Video;

public class VideoGetRespMsg extends BaseRespMsg<VideoGetRespMsg.Data> {

    /**
     * Non-static inner class. The flag reads false and the time reads 0 until set, while star and
     * video read null, so check them before use.
     */
    public class Data{
        /**
         * 是否有完整的回放权限
         */
        private boolean has_full_privilege;

        /**
         * 视频未购买时的试看时长
         */
        private long interactive_try_time_left;

        private PlaybackStar star;

        private Video video;

        public Video getVideo() {
            return video;
        }

        public void setVideo(Video video) {
            this.video = video;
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

        /**
         * A long that reads 0 until set, so a missing value looks the same as no try time left.
         */
        public long getInteractive_try_time_left() {
            return interactive_try_time_left;
        }

        public void setInteractive_try_time_left(long interactive_try_time_left) {
            this.interactive_try_time_left = interactive_try_time_left;
        }
    }

}
