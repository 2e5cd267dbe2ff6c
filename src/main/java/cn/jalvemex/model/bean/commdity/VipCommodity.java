/*
 * Holds one purchasable VIP offer as a plain mutable record: a two-argument constructor seeds name
 * and intro, and every other value arrives through its setter. Getters and setters only read and
 * write the matching field, with no checks or conversions, so no call order is needed beyond
 * construction. The class implements Serializable, so instances can go through Java serialization,
 * and toString renders every field on one line.
 */
package cn.jalvemex.model.bean.commdity;

import java.io.Serializable;

public class VipCommodity implements Serializable{
    private String lid;
    private String rights_lid;
    private String name;
    /**
     * A nullable Integer; its readable form lives separately in validity_desc, and nothing here
     * keeps the two in step.
     */
    private Integer validity;
    /**
     * price is a nullable Double while origin_price below is a String, so comparing the two means
     * parsing origin_price first; neither is checked for sign or format here.
     */
    private Double price;
    private String intro;
    private Integer commodity_type;
    private String origin_price;
    private String commodity_channel_lid;
    private String commodity_channel_name;
    private String commodity_desc;
    private String commodity_name;
    private String buy_vip_detail_url;
    private String big_tag;
    private String small_tag;
    /**
     * A primitive int, so it reads 0 until set, unlike the boxed and String fields, which read
     * null; lesson_period_count_desc is stored independently of it.
     */
    private int lesson_period_count;
    private String lesson_period_count_desc;
    private String validity_desc;

    /**
     * The only constructor, so every instance is created with a name and intro, though either may
     * be null; all other reference fields start as null and lesson_period_count as 0.
     */
    public VipCommodity(String name, String intro) {
        this.name = name;
        this.intro = intro;
    }

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public String getRights_lid() {
        return rights_lid;
    }

    public void setRights_lid(String rights_lid) {
        this.rights_lid = rights_lid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getValidity() {
        return validity;
    }

    public void setValidity(Integer validity) {
        this.validity = validity;
    }

    public Double getPrice() {
        return price;
    }

    /**
     * Accepts null or any value, including negatives; no validation happens here.
     */
    public void setPrice(Double price) {
        this.price = price;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public Integer getCommodity_type() {
        return commodity_type;
    }

    public void setCommodity_type(Integer commodity_type) {
        this.commodity_type = commodity_type;
    }

    public String getOrigin_price() {
        return origin_price;
    }

    public void setOrigin_price(String origin_price) {
        this.origin_price = origin_price;
    }

    public String getCommodity_channel_lid() {
        return commodity_channel_lid;
    }

    public void setCommodity_channel_lid(String commodity_channel_lid) {
        this.commodity_channel_lid = commodity_channel_lid;
    }

    public String getCommodity_channel_name() {
        return commodity_channel_name;
    }

    public void setCommodity_channel_name(String commodity_channel_name) {
        this.commodity_channel_name = commodity_channel_name;
    }

    public String getCommodity_desc() {
        return commodity_desc;
    }

    public void setCommodity_desc(String commodity_desc) {
        this.commodity_desc = commodity_desc;
    }

    public String getCommodity_name() {
        return commodity_name;
    }

    public void setCommodity_name(String commodity_name) {
        this.commodity_name = commodity_name;
    }

    public String getBuy_vip_detail_url() {
        return buy_vip_detail_url;
    }

    public void setBuy_vip_detail_url(String buy_vip_detail_url) {
        this.buy_vip_detail_url = buy_vip_detail_url;
    }

    public String getBig_tag() {
        return big_tag;
    }

    public void setBig_tag(String big_tag) {
        this.big_tag = big_tag;
    }

    public String getSmall_tag() {
        return small_tag;
    }

    public void setSmall_tag(String small_tag) {
        this.small_tag = small_tag;
    }

    public int getLesson_period_count() {
        return lesson_period_count;
    }

    public void setLesson_period_count(int lesson_period_count) {
        this.lesson_period_count = lesson_period_count;
    }

    public String getLesson_period_count_desc() {
        return lesson_period_count_desc;
    }

    public void setLesson_period_count_desc(String lesson_period_count_desc) {
        this.lesson_period_count_desc = lesson_period_count_desc;
    }

    public String getValidity_desc() {
        return validity_desc;
    }

    public void setValidity_desc(String validity_desc) {
        this.validity_desc = validity_desc;
    }

    /**
     * String fields are wrapped in single quotes and numbers are not, and a null string prints as
     * the text null inside the quotes; for example, with only name Gold and intro Monthly set, the
     * output starts VipCommodity{lid='null', rights_lid='null', name='Gold', validity=null,
     * price=null, intro='Monthly' and later shows lesson_period_count=0.
     */
    @Override
    public String toString() {
        return "VipCommodity{" +
                "lid='" + lid + '\'' +
                ", rights_lid='" + rights_lid + '\'' +
                ", name='" + name + '\'' +
                ", validity=" + validity +
                ", price=" + price +
                ", intro='" + intro + '\'' +
                ", commodity_type=" + commodity_type +
                ", origin_price='" + origin_price + '\'' +
                ", commodity_channel_lid='" + commodity_channel_lid + '\'' +
                ", commodity_channel_name='" + commodity_channel_name + '\'' +
                ", commodity_desc='" + commodity_desc + '\'' +
                ", commodity_name='" + commodity_name + '\'' +
                ", buy_vip_detail_url='" + buy_vip_detail_url + '\'' +
                ", big_tag='" + big_tag + '\'' +
                ", small_tag='" + small_tag + '\'' +
                ", lesson_period_count=" + lesson_period_count +
                ", lesson_period_count_desc='" + lesson_period_count_desc + '\'' +
                ", validity_desc='" + validity_desc + '\'' +
                '}';
    }
}
