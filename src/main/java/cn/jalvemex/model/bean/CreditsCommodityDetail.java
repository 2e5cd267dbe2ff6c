/*
 * Describes one commodity for a credits listing: an identifier, a name, a description, two image
 * lists and two integer prices. Every member is plain get/set state with no validation. The lists
 * stay null until set, and their getters return the stored list itself, so callers must check for
 * null and any change they make to a list changes this bean.
 */
package cn.jalvemex.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CreditsCommodityDetail implements Serializable {
    String commodity_lid ;
    String name ;
    String desc;
    /**
     * Holds CarouselFigureImages entries, kept apart from the detail images below; nothing here
     * merges or orders the two lists.
     */
    ArrayList<CarouselFigureImages> carousel_figure_images;
    ArrayList<CommodityDetailImage> commodity_detail_images;


    public String getCommodity_lid() {
        return commodity_lid;
    }

    public void setCommodity_lid(String commodity_lid) {
        this.commodity_lid = commodity_lid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Returns the stored list rather than a copy, so it is null if setCarousel_figure_images was
     * never called.
     */
    public ArrayList<CarouselFigureImages> getCarousel_figure_images() {
        return carousel_figure_images;
    }

    public void setCarousel_figure_images(ArrayList<CarouselFigureImages> carousel_figure_images) {
        this.carousel_figure_images = carousel_figure_images;
    }


    public ArrayList<CommodityDetailImage> getCommodity_detail_images() {
        return commodity_detail_images;
    }

    public void setCommodity_detail_images(ArrayList<CommodityDetailImage> commodity_detail_images) {
        this.commodity_detail_images = commodity_detail_images;
    }
    /**
     * Both default to 0 when never set, unlike the list fields, which default to null; neither
     * getter converts units the way CouponEntity's getMoney does.
     */
    int price;
    int rmb_price;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getRmb_price() {
        return rmb_price;
    }

    public void setRmb_price(int rmb_price) {
        this.rmb_price = rmb_price;
    }
}
