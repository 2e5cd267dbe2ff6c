/*
 * Read-only data of a card shown after a lesson, with its texts and two image URLs; StarCardInfo
 * extends it to add a star count.
 */
package cn.jalvemex.model.bean;

import java.io.Serializable;

/**
 * Point card awarded after a lesson.
 */
public class PointCardInfo implements Serializable {

    private String title;
    private String desc;
    private String greet;
    private String img_url;
    private String head_img_url;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getGreet() {
        return greet;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getHead_img_url() {
        return head_img_url;
    }
}
