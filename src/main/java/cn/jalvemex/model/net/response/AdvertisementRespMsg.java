/*
 * Models a response whose data holds a list of image entries, each with an image address, an int
 * jump type code and a topic id. Data and AdvertisementInfo are inner classes that fill
 * BaseRespMsg's generic data slot. Under Gson's default naming, each snake_case field name is the
 * JSON key it reads, so renaming a field changes which key it binds.
 */
package cn.jalvemex.model.net.response;

import java.util.List;

public class AdvertisementRespMsg extends BaseRespMsg<AdvertisementRespMsg.Data> {

    public class Data {
        /**
         * Null when the key is absent, so check before iterating.
         */
        private List<AdvertisementInfo> multi_img_turn_list;

        public List<AdvertisementInfo> getMulti_img_turn_list() {
            return multi_img_turn_list;
        }

        public void setMulti_img_turn_list(List<AdvertisementInfo> multi_img_turn_list) {
            this.multi_img_turn_list = multi_img_turn_list;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "multi_img_turn_list=" + multi_img_turn_list +
                    '}';
        }
    }
    public class AdvertisementInfo {
        private String img_url;
        /*可跳转到某节课、或者话题的(跟答疑 发表帮助 区分)*/
        private int type;//0:跳专辑，跳课程...(后面进行扩展)，1进入某个话题 3：跳到系列课
        private String topic_lid;//当type=1时，topic_lid有效

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTopic_lid() {
            return topic_lid;
        }

        public void setTopic_lid(String topic_lid) {
            this.topic_lid = topic_lid;
        }

        @Override
        public String toString() {
            return "AdvertisementInfo{" +
                    "img_url='" + img_url + '\'' +
                    ", type=" + type +
                    ", topic_lid='" + topic_lid + '\'' +
                    '}';
        }
    }
}
