/*
 * Carries one entry of a homework result list: a user's display values, two media URLs and a
 * creation time, read and written through plain accessors. It is Serializable and has no toString,
 * so printing it shows only the class name and hash code.
 */
package cn.jalvemex.model.bean.homework;

import java.io.Serializable;
import java.util.Date;

public class HomeworkResultItem implements Serializable{

    /**
     * Fields have package access, so code in the same package can read and set them without the
     * accessors.
     */
    String user_lid;
    String head_img;
    String english_name;
    String level_dan_desc;
    String conver_url;
    Date create_time;
    String video_url;

    public String getUser_lid() {
        return user_lid;
    }

    public void setUser_lid(String user_lid) {
        this.user_lid = user_lid;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getEnglish_name() {
        return english_name;
    }

    public void setEnglish_name(String english_name) {
        this.english_name = english_name;
    }

    public String getLevel_dan_desc() {
        return level_dan_desc;
    }

    public void setLevel_dan_desc(String level_dan_desc) {
        this.level_dan_desc = level_dan_desc;
    }

    public String getConver_url() {
        return conver_url;
    }

    public void setConver_url(String conver_url) {
        this.conver_url = conver_url;
    }

    /**
     * Returns the stored Date object itself, so changing it through the returned reference changes
     * this item too.
     */
    public Date getCreate_time() {
        return create_time;
    }

    public void setCreate_time(Date create_time) {
        this.create_time = create_time;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
