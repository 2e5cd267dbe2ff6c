/*
 * Holds a report URL, a report key and a report_user_name_en value as three strings with plain
 * accessors; it is Serializable and every field reads null until set.
 */
package cn.jalvemex.model.bean.push;

import java.io.Serializable;

public class PushReportEntity implements Serializable{

    private String report_url;
    private String report_lid;
    private String report_user_name_en;

    public String getReport_url() {
        return report_url;
    }

    public void setReport_url(String report_url) {
        this.report_url = report_url;
    }

    public String getReport_lid() {
        return report_lid;
    }

    public void setReport_lid(String report_lid) {
        this.report_lid = report_lid;
    }

    public String getReport_user_name_en() {
        return report_user_name_en;
    }

    public void setReport_user_name_en(String report_user_name_en) {
        this.report_user_name_en = report_user_name_en;
    }

    /**
     * With only report_url set to x, this yields PushReportEntity{report_url='x',
     * report_lid='null', report_user_name_en='null'}.
     */
    @Override
    public String toString() {
        return "PushReportEntity{" +
                "report_url='" + report_url + '\'' +
                ", report_lid='" + report_lid + '\'' +
                ", report_user_name_en='" + report_user_name_en + '\'' +
                '}';
    }
}
