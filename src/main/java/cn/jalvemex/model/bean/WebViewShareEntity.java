package cn.jalvemex.model.bean;

/**
 * Share content a web page hands to the app as JSON; type is "ShareAppMessage" (WeChat friend)
 * or "ShareTimeline" (moments).
 */
public class WebViewShareEntity {

    /**
     * Any other value matches neither share target. All fields come from the page's JSON and are
     * null when a key is missing.
     */
    private String type;
    private String title;
    private String desc;
    private String link;
    private String imgUrl;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getLink() {
        return link;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
