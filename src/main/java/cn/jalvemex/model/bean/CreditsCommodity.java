package cn.jalvemex.model.bean;

import java.io.Serializable;

/**
 * One entry of the points-mall list (credits commodity list).
 */
public class CreditsCommodity implements Serializable {

    private String commodity_lid;
    private String name;
    private String desc;
    /**
     * The constructor never sets image_url, so objects built by it, such as the mock list, have
     * null here. It is filled only from parsed data.
     */
    private String image_url;
    /**
     * Price in points (credits).
     */
    private int price;
    /**
     * Set only by the constructor (the mock list passes -1); named as in CreditsCommodityDetail.
     */
    private int rmb_price;
    /**
     * Set only by the constructor (the mock list passes 1).
     */
    private int quantity;

    /**
     * Sets every field except image_url.
     */
    public CreditsCommodity(String commodity_lid, String name, String desc, int price, int rmb_price, int quantity) {
        this.commodity_lid = commodity_lid;
        this.name = name;
        this.desc = desc;
        this.price = price;
        this.rmb_price = rmb_price;
        this.quantity = quantity;
    }

    public String getCommodity_lid() {
        return commodity_lid;
    }

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getPrice() {
        return price;
    }
}
