/*
 * Holds one student's exam row: head image, English and Chinese names, ticket number, exam status,
 * an lid string and a separate UI status. Setters fill the fields. getItemType reads only the UI
 * status to pick the row layout, so exam status and UI status can differ without changing the
 * layout.
 */
package cn.jalvemex.model.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Implements MultiItemEntity so a list adapter can pick a row layout per student through getItemType.
 */
public class ExamStudent implements MultiItemEntity {
    private String stu_head_img;
    private String stu_english_name;
    private String stu_chinese_name;
    private int ticket_num;
    private int stu_exam_status;
    private String stu_lid;
    /**
     * Starts at 1, so a student whose UI status is never set falls into the default branch of
     * getItemType and gets type 1.
     */
    private int stu_exam_ui_status = 1;
    public String getStu_head_img() {
        return stu_head_img;
    }
    //头像地址
    public void setStu_head_img(String stu_head_img) {
        this.stu_head_img = stu_head_img;
    }
    //英文名称
    public String getStu_english_name() {
        return stu_english_name;
    }

    public void setStu_english_name(String stu_english_name) {
        this.stu_english_name = stu_english_name;
    }
    //中文名称
    public String getStu_chinese_name() {
        return stu_chinese_name;
    }

    public void setStu_chinese_name(String stu_chinese_name) {
        this.stu_chinese_name = stu_chinese_name;
    }
    //准考证号码

    public int getTicket_num() {
        return ticket_num;
    }

    public void setTicket_num(int ticket_num) {
        this.ticket_num = ticket_num;
    }
    //考试状态

    public int getStu_exam_status() {
        return stu_exam_status;
    }

    public void setStu_exam_status(int stu_exam_status) {
        this.stu_exam_status = stu_exam_status;
    }

    public int getStu_exam_ui_status() {
        return stu_exam_ui_status;
    }

    public void setStu_exam_ui_status(int stu_exam_ui_status) {
        this.stu_exam_ui_status = stu_exam_ui_status;
    }

    public String getStu_lid() {
        return stu_lid;
    }

    public void setStu_lid(String stu_lid) {
        this.stu_lid = stu_lid;
    }

    @Override
    public String toString() {
        // Leaves out stu_lid and stu_exam_ui_status, so two students that differ only in those
        // print the same.
        return "ExamStudent{" +
                "stu_head_img='" + stu_head_img + '\'' +
                ", stu_english_name='" + stu_english_name + '\'' +
                ", stu_chinese_name='" + stu_chinese_name + '\'' +
                ", ticket_num=" + ticket_num +
                ", stu_exam_status=" + stu_exam_status +
                '}';
    }

    // 根据界面状态返回列表项类型
    @Override
    public int getItemType() {
        // Every branch below overwrites this starting 0, so it only keeps the variable definitely
        // assigned.
        int type = 0;
        // UI status 2, 3 or 4 maps to type 0 and 6 maps to type 2. Any other value, including the
        // default 1 and values such as 0, 5 or negatives, maps to type 1. For example, UI status 5
        // gives type 1.
        switch (stu_exam_ui_status) {
            case 2:
            case 3:
            case 4:
                type = 0;
                break;
            case 6:
                type = 2;
                break;
            default:
                type = 1;
                break;
        }
        return type;
    }
}
