package cn.jalvemex.model.net.response;

public class ProfileInfoRespMsg extends BaseRespMsg<ProfileInfoRespMsg.Data> {
    public class Data {

        private boolean have_message;
        private int report_unread_count;
        private int point_unread_count;
        private int day_report_unread_count;
        private int test_report_unread_count;
        private int day_test_report_unread_count;
        private int dan_report_unread_count;
        private int level_report_unread_count;

        public boolean isHave_message() {
            return have_message;
        }

        public void setHave_message(boolean have_message) {
            this.have_message = have_message;
        }

        public int getReport_unread_count() {
            return report_unread_count;
        }

        public void setReport_unread_count(int report_unread_count) {
            this.report_unread_count = report_unread_count;
        }

        public int getPoint_unread_count() {
            return point_unread_count;
        }

        public void setPoint_unread_count(int point_unread_count) {
            this.point_unread_count = point_unread_count;
        }

        public int getDay_report_unread_count() {
            return day_report_unread_count;
        }

        public void setDay_report_unread_count(int day_report_unread_count) {
            this.day_report_unread_count = day_report_unread_count;
        }

        public int getTest_report_unread_count() {
            return test_report_unread_count;
        }

        public void setTest_report_unread_count(int test_report_unread_count) {
            this.test_report_unread_count = test_report_unread_count;
        }

        public int getDay_test_report_unread_count() {
            return day_test_report_unread_count;
        }

        public void setDay_test_report_unread_count(int day_test_report_unread_count) {
            this.day_test_report_unread_count = day_test_report_unread_count;
        }

        public int getDan_report_unread_count() {
            return dan_report_unread_count;
        }

        public void setDan_report_unread_count(int dan_report_unread_count) {
            this.dan_report_unread_count = dan_report_unread_count;
        }

        public int getLevel_report_unread_count() {
            return level_report_unread_count;
        }

        public void setLevel_report_unread_count(int level_report_unread_count) {
            this.level_report_unread_count = level_report_unread_count;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "have_message=" + have_message +
                    ", report_unread_count=" + report_unread_count +
                    ", point_unread_count=" + point_unread_count +
                    ", day_report_unread_count=" + day_report_unread_count +
                    ", test_report_unread_count=" + test_report_unread_count +
                    ", day_test_report_unread_count=" + day_test_report_unread_count +
                    ", dan_report_unread_count=" + dan_report_unread_count +
                    ", level_report_unread_count=" + level_report_unread_count +
                    '}';
        }
    }
}
