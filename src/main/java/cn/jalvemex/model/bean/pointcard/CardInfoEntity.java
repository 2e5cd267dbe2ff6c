/*
 * Holds the display data and related keys of one card: a title, image URL and description plus
 * four string keys, all set and read through plain accessors. It is Serializable, and since every
 * field is a String, each one reads null until its setter runs.
 */
package cn.jalvemex.model.bean.pointcard;

import java.io.Serializable;

public class CardInfoEntity implements Serializable{

    private String title;
    private String image_url;
    private String desc;
    private String red_package_lid;
    private String item_lid;
    private String card_lid;
    private String lesson_lid;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getRed_package_lid() {
        return red_package_lid;
    }

    public void setRed_package_lid(String red_package_lid) {
        this.red_package_lid = red_package_lid;
    }

    public String getItem_lid() {
        return item_lid;
    }

    public void setItem_lid(String item_lid) {
        this.item_lid = item_lid;
    }

    public String getCard_lid() {
        return card_lid;
    }

    public void setCard_lid(String card_lid) {
        this.card_lid = card_lid;
    }

    public String getLesson_lid() {
        return lesson_lid;
    }

    public void setLesson_lid(String lesson_lid) {
        this.lesson_lid = lesson_lid;
    }

    /**
     * Every field is single-quoted, so an unset field shows as 'null' and an empty one as ''; for
     * example, title Gift with nothing else set starts CardInfoEntity{title='Gift',
     * image_url='null'.
     */
    @Override
    public String toString() {
        return "CardInfoEntity{" +
                "title='" + title + '\'' +
                ", image_url='" + image_url + '\'' +
                ", desc='" + desc + '\'' +
                ", red_package_lid='" + red_package_lid + '\'' +
                ", item_lid='" + item_lid + '\'' +
                ", card_lid='" + card_lid + '\'' +
                ", lesson_lid='" + lesson_lid + '\'' +
                '}';
    }
}
