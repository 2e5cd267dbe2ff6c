/*
 * Models a share-info response whose Data payload holds four share strings, a boolean flag and a
 * preview URL. Each is read and written through plain accessors, and toString prints all six
 * fields for logging.
 */
package cn.jalvemex.model.net.response;

public class ShareInfoRespMsg extends BaseRespMsg<ShareInfoRespMsg.Data> {

    /**
     * Inner class with no equals or hashCode, so instances compare by identity and need an
     * enclosing ShareInfoRespMsg to be created.
     */
    public class Data {
        private String share_title;
        private String share_url;
        private String share_img;
        private String share_descript;
        /**
         * Primitive boolean, so it reads false when never set.
         */
        private boolean is_allow_share;
        private String course_preview_url;

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getShare_img() {
            return share_img;
        }

        public void setShare_img(String share_img) {
            this.share_img = share_img;
        }

        public String getShare_descript() {
            return share_descript;
        }

        public void setShare_descript(String share_descript) {
            this.share_descript = share_descript;
        }

        /**
         * The getter is named is_allow_share() while the setter is setIs_allow_share. Under
         * JavaBeans naming the matching getter would be isIs_allow_share, so tools that look up
         * accessors by bean naming do not pair these two.
         */
        public boolean is_allow_share() {
            return is_allow_share;
        }

        public void setIs_allow_share(boolean is_allow_share) {
            this.is_allow_share = is_allow_share;
        }

        public String getCourse_preview_url() {
            return course_preview_url;
        }

        public void setCourse_preview_url(String course_preview_url) {
            this.course_preview_url = course_preview_url;
        }

        @Override
        public String toString() {
            // Strings are quoted, so a null prints as 'null'. The boolean prints as true or false.
            return "Data{" +
                    "share_title='" + share_title + '\'' +
                    ", share_url='" + share_url + '\'' +
                    ", share_img='" + share_img + '\'' +
                    ", share_descript='" + share_descript + '\'' +
                    ", is_allow_share=" + is_allow_share +
                    ", course_preview_url='" + course_preview_url + '\'' +
                    '}';
        }
    }
}
