/*
 * Holds an identifier and an image URL for one commodity detail image, both null until set, with
 * no validation or derived values.
 */
package cn.jalvemex.model.bean;

import java.io.Serializable;

public class CommodityDetailImage implements Serializable {

    String image_lid;
    String image_url;

    public String getImage_lid() {
        return image_lid;
    }

    public void setImage_lid(String image_lid) {
        this.image_lid = image_lid;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
