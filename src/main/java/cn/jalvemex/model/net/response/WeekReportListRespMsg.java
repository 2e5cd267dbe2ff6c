/*
 * Models a response that lists weekly reports. Data holds a list of WeekReport entries plus one
 * report info URL string. Each WeekReport carries a title, an image string, a creation date, an id
 * string, a read marker, Chinese and plain unit themes, and a start and end time. Both inner
 * classes are non-static, so their instances belong to an enclosing WeekReportListRespMsg.
 * Accessors read and write fields directly, and each toString prints every field.
 */
package cn.jalvemex.model.net.response;

import java.util.Date;
import java.util.List;

public class WeekReportListRespMsg extends BaseRespMsg<WeekReportListRespMsg.Data> {
    public class WeekReport {
        private String report_title;
        private String report_img;
        private Date create_date;
        private String report_lid;
        /**
         * The read state is an int rather than a boolean. It is 0 until set, and this class
         * neither checks nor maps its values.
         */
        private int is_read;
        private String unit_theme_chinese;
        private String unit_theme;
        /**
         * start_time and end_time are independent fields; nothing here checks that start comes
         * before end or that either one is set.
         */
        private Date start_time;
        private Date end_time;

        public String getReport_title() {
            return report_title;
        }

        public void setReport_title(String report_title) {
            this.report_title = report_title;
        }

        public String getReport_img() {
            return report_img;
        }

        public void setReport_img(String report_img) {
            this.report_img = report_img;
        }

        /**
         * Returns the stored mutable Date object, not a copy, as the start and end time getters
         * also do.
         */
        public Date getCreate_date() {
            return create_date;
        }

        public void setCreate_date(Date create_date) {
            this.create_date = create_date;
        }

        public String getReport_lid() {
            return report_lid;
        }

        public void setReport_lid(String report_lid) {
            this.report_lid = report_lid;
        }

        public int getIs_read() {
            return is_read;
        }

        public void setIs_read(int is_read) {
            this.is_read = is_read;
        }

        public String getUnit_theme_chinese() {
            return unit_theme_chinese;
        }

        public void setUnit_theme_chinese(String unit_theme_chinese) {
            this.unit_theme_chinese = unit_theme_chinese;
        }

        public String getUnit_theme() {
            return unit_theme;
        }

        public void setUnit_theme(String unit_theme) {
            this.unit_theme = unit_theme;
        }

        public Date getStart_time() {
            return start_time;
        }

        public void setStart_time(Date start_time) {
            this.start_time = start_time;
        }

        public Date getEnd_time() {
            return end_time;
        }

        public void setEnd_time(Date end_time) {
            this.end_time = end_time;
        }

        @Override
        public String toString() {
            return "WeekReport{" +
                    "report_title='" + report_title + '\'' +
                    ", report_img='" + report_img + '\'' +
                    ", create_date=" + create_date +
                    ", report_lid='" + report_lid + '\'' +
                    ", is_read=" + is_read +
                    ", unit_theme_chinese='" + unit_theme_chinese + '\'' +
                    ", unit_theme='" + unit_theme + '\'' +
                    ", start_time=" + start_time +
                    ", end_time=" + end_time +
                    '}';
        }
    }


    /**
     * Data is the payload type given to BaseRespMsg. Its list may be null or empty, since nothing
     * here replaces a missing list with an empty one.
     */
    public class Data {
        private List<WeekReport> report_week_list;
        private String report_info_url;

        public List<WeekReport> getReport_week_list() {
            return report_week_list;
        }

        public void setReport_week_list(List<WeekReport> report_week_list) {
            this.report_week_list = report_week_list;
        }

        public String getReport_info_url() {
            return report_info_url;
        }

        public void setReport_info_url(String report_info_url) {
            this.report_info_url = report_info_url;
        }

        @Override
        public String toString() {
            // The nested list prints each WeekReport through its own toString, so one Data dump
            // shows every report field.
            return "Data{" +
                    "report_week_list=" + report_week_list +
                    ", report_info_url='" + report_info_url + '\'' +
                    '}';
        }
    }
}
