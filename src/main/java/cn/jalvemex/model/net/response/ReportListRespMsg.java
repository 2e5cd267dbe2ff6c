/*
 * Models a report-list response. Its Data payload holds three URL strings and two separate lists,
 * test_report_list and day_report_list, both built from the same ReportEntity type. ReportEntity
 * and Data are mutable holders whose accessors only read or write one field, and their toString
 * output serves logging. Neither type defines equals or hashCode, so both compare by identity.
 */
package cn.jalvemex.model.net.response;

import java.util.List;

public class ReportListRespMsg extends BaseRespMsg<ReportListRespMsg.Data> {

    /**
     * One report entry, used by both lists in Data. Nothing in the entity records which list it
     * belongs to.
     */
    public class ReportEntity {

        private String title;
        private String desc;
        private String report_img;
        private String lid;
        /**
         * int, 0 when never set. The class places no range on it.
         */
        private int read_status;
        /**
         * long rather than int, so it can hold values beyond the int range. It is 0 when never
         * set.
         */
        private long report_date_time;
        private String report_url_full;

        public String getReport_url_full() {
            return report_url_full;
        }

        public void setReport_url_full(String report_url_full) {
            this.report_url_full = report_url_full;
        }

        public String getLid() {
            return lid;
        }

        public void setLid(String lid) {
            this.lid = lid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getRead_status() {
            return read_status;
        }

        public void setRead_status(int read_status) {
            this.read_status = read_status;
        }


        public long getReport_date_time() {
            return report_date_time;
        }

        public void setReport_date_time(long report_date_time) {
            this.report_date_time = report_date_time;
        }

        public String getReport_img() {
            return report_img;
        }

        public void setReport_img(String report_img) {
            this.report_img = report_img;
        }

        @Override
        public String toString() {
            // Prints six of the seven fields; report_url_full is left out and never appears in
            // this output. Quoted strings show a null as 'null'.
            return "ReportEntity{" +
                    "lid='" + lid + '\'' +
                    ", title='" + title + '\'' +
                    ", desc='" + desc + '\'' +
                    ", report_img='" + report_img + '\'' +
                    ", read_status=" + read_status +
                    ", report_date_time=" + report_date_time +
                    '}';
        }
    }

    /**
     * Payload root. Each list can be null on its own if never set. The getters return the stored
     * list itself, so a caller that modifies it changes this object's contents.
     */
    public class Data {

        private String report_url;
        private String dan_url;
        private String level_url;
        private List<ReportEntity> test_report_list;
        private List<ReportEntity> day_report_list;

        public String getReport_url() {
            return report_url;
        }

        public void setReport_url(String report_url) {
            this.report_url = report_url;
        }

        public List<ReportEntity> getTest_report_list() {
            return test_report_list;
        }

        public void setTest_report_list(List<ReportEntity> test_report_list) {
            this.test_report_list = test_report_list;
        }

        public List<ReportEntity> getDay_report_list() {
            return day_report_list;
        }

        public void setDay_report_list(List<ReportEntity> day_report_list) {
            this.day_report_list = day_report_list;
        }

        public String getDan_url() {
            return dan_url;
        }

        public void setDan_url(String dan_url) {
            this.dan_url = dan_url;
        }

        public String getLevel_url() {
            return level_url;
        }

        public void setLevel_url(String level_url) {
            this.level_url = level_url;
        }

        @Override
        public String toString() {
            // Prints all five fields, with each list element printed through
            // ReportEntity.toString.
            return "Data{" +
                    "report_url='" + report_url + '\'' +
                    ", dan_url='" + dan_url + '\'' +
                    ", level_url='" + level_url + '\'' +
                    ", test_report_list=" + test_report_list +
                    ", day_report_list=" + day_report_list +
                    '}';
        }
    }
}
