package cn.jalvemex.model.net.response;

public class OpenRedPackageRespMsg extends BaseRespMsg<OpenRedPackageRespMsg.Data> {

    public class Data {

        private boolean is_super_vip;
        private String title;
        private String item_type;
        private String item_lid;
        private String item_image_url;
        private String item_desc;
        private String pic_desc;
        private String receive_count_desc;
        private String receive_desc;
        private String button_desc;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getItem_type() {
            return item_type;
        }

        public void setItem_type(String item_type) {
            this.item_type = item_type;
        }

        public String getItem_lid() {
            return item_lid;
        }

        public void setItem_lid(String item_lid) {
            this.item_lid = item_lid;
        }

        public String getItem_image_url() {
            return item_image_url;
        }

        public void setItem_image_url(String item_image_url) {
            this.item_image_url = item_image_url;
        }

        public String getItem_desc() {
            return item_desc;
        }

        public void setItem_desc(String item_desc) {
            this.item_desc = item_desc;
        }

        public boolean is_super_vip() {
            return is_super_vip;
        }

        public void setIs_super_vip(boolean is_super_vip) {
            this.is_super_vip = is_super_vip;
        }

        public String getPic_desc() {
            return pic_desc;
        }

        public void setPic_desc(String pic_desc) {
            this.pic_desc = pic_desc;
        }

        public String getReceive_count_desc() {
            return receive_count_desc;
        }

        public void setReceive_count_desc(String receive_count_desc) {
            this.receive_count_desc = receive_count_desc;
        }

        public String getReceive_desc() {
            return receive_desc;
        }

        public void setReceive_desc(String receive_desc) {
            this.receive_desc = receive_desc;
        }

        public String getButton_desc() {
            return button_desc;
        }

        public void setButton_desc(String button_desc) {
            this.button_desc = button_desc;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "is_super_vip=" + is_super_vip +
                    ", title='" + title + '\'' +
                    ", item_type='" + item_type + '\'' +
                    ", item_lid='" + item_lid + '\'' +
                    ", item_image_url='" + item_image_url + '\'' +
                    ", item_desc='" + item_desc + '\'' +
                    ", pic_desc='" + pic_desc + '\'' +
                    ", receive_count_desc='" + receive_count_desc + '\'' +
                    ", receive_desc='" + receive_desc + '\'' +
                    ", button_desc='" + button_desc + '\'' +
                    '}';
        }
    }
}
