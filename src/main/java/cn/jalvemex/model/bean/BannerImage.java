/*
 * Holds one banner entry as plain get/set state: an identifier, an image URL, a link address and
 * an action type code, with no validation, so every field stays null until set.
 */
package cn.jalvemex.model.bean;

import java.io.Serializable;

public class BannerImage implements Serializable{

    private String banner_lid;

    private String image_url;

    private String link_address;

    /**
     * Boxed Integer, so an unset action type reads as null rather than 0, and unboxing it into an
     * int throws a NullPointerException.
     */
    private Integer action_type;

    public String getLink_address() {
        return link_address;
    }

    public void setLink_address(String link_address) {
        this.link_address = link_address;
    }

    public Integer getAction_type() {
        return action_type;
    }

    public void setAction_type(Integer action_type) {
        this.action_type = action_type;
    }

    public String getBanner_lid() {
        return banner_lid;
    }

    public void setBanner_lid(String banner_lid) {
        this.banner_lid = banner_lid;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
