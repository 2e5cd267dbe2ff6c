/*
 * Data holds the page's title and description text plus the phone line in three separate strings,
 * a prefix description, the number itself and a service-time description, so a screen can place
 * each part on its own.
 */
package cn.jalvemex.model.net.response;

/**
 * Text of the level introduction page and its service phone line.
 */
public class UserLevelIntroRespMsg extends BaseRespMsg<UserLevelIntroRespMsg.Data> {

    public class Data {

        private String page_title;
        private String description;
        private String phone_num_prefix_desc;
        private String phone_num;
        private String service_time_desc;

        public String getPage_title() {
            return page_title;
        }

        public String getDescription() {
            return description;
        }

        public String getPhone_num_prefix_desc() {
            return phone_num_prefix_desc;
        }

        public String getPhone_num() {
            return phone_num;
        }

        public String getService_time_desc() {
            return service_time_desc;
        }
    }
}
