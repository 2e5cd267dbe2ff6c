/*
 * Carries the detail fields of one topic course: ids, URLs, names and texts, purchase and share
 * flags, lesson count, three prices, the limited-time sale fields and a server time. Each is read
 * and written through a getter and setter. Only topic_commodity_lid and topic_name start as empty
 * strings. Every other field, including the Boolean, Integer and Double ones, starts null, so null
 * means the value was never set. The class is Serializable with no declared serialVersionUID, so
 * Java derives one from the class shape. Changing its fields therefore stops older serialized
 * copies from being read back.
 */
package cn.jalvemex.model.bean.topiccourse;

import java.io.Serializable;
import java.util.Date;

/**
 * 专题课程详情
 */
public class TopicCourseInfo implements Serializable{

    /**
     * topic_commodity_lid (str, optional): 主题课程lid ,
     topic_lid (str, optional): 专题课的商品lid ,
     topic_show_url (str, optional): 专题课的url ,
     topic_show_url_pc （str, optional): 专题课的PC的url ,
     topic_desc (str, optional): 专题课的描述 ,
     topic_advice_desc (str, optional): 报名相关提示文本 ,
     topic_live_index (str, optional): 第几节课 ,
     topic_name （str, optional): 专题课的名字 ,
     is_buy (bool, optional): 是否购买 ,
     topic_live_time_desc (str, optional): 上课时间头部文本 ,
     topic_lesson_count (int, optional): 课时 ,
     topic_origin_price (float, optional): 原价,
     topic_price （float, optional): 价格,
     topic_discount_price （float, optional): 折扣价格,
     topic_show_video_url (str, optional): 专题课视频url ,
     topic_live_index_desc （str, optional): 第一节课文本 ,
     is_allow_share （bool, optional): 是否显示分享按钮 ,
     topic_english_name (str, optional): 专题课的英文名字 ,
     topic_live_is_finish （bool, optional): 直播是否完成 ,
     topic_lesson_count_desc （str, optional): 课时文本 ,
     is_limit_commodity （bool, optional): 是否限时抢购 ,
     limit_price （float, optional): 限时抢购价,
     limit_end_time （datetime, optional): 限时抢购结束时间
     */
    String topic_commodity_lid = "";
    /**
     * topic_lid, like the fields after it, has no initial value, so readers get null until a
     * setter runs.
     */
    String topic_lid;
    String topic_show_url;
    String topic_show_url_pc;
    String topic_desc;
    String topic_advice_desc;
    String topic_live_index;
    /**
     * Starts as an empty string, so code showing the name before data arrives prints nothing
     * instead of the text null.
     */
    String topic_name = "";
    /**
     * Boxed rather than boolean, so a missing value can be told apart from false. Reading it into
     * a boolean while it is null throws NullPointerException.
     */
    Boolean is_buy;
    String topic_live_time_desc;
    Integer topic_lesson_count;
    /**
     * All prices are Double. A null price unboxed into a double throws NullPointerException, so
     * check for null before arithmetic such as comparing the origin and discount prices.
     */
    Double topic_origin_price;
    Double topic_price;
    Double topic_discount_price;
    String topic_show_video_url;
    String topic_live_index_desc;
    Boolean is_allow_share;
    String topic_english_name;
    String topic_lesson_count_desc;
    Boolean topic_live_is_finish;
    /**
     * is_limit_commodity, limit_price and limit_end_time together describe the timed sale. They
     * are set independently, so one may be present without the others.
     */
    Boolean is_limit_commodity;
    Double limit_price;
    /**
     * Date values are mutable and stored by reference, so the getters and setters below share the
     * same object with callers.
     */
    Date limit_end_time;
    /**
     * server_time is read and written like the other fields, but toString does not include it.
     */
    Date server_time;

    /**
     * Leaves every field at its declared default: two empty strings and nulls elsewhere.
     */
    public TopicCourseInfo() {
    }

    /**
     * Returns the empty string until a setter runs. Passing null to the setter makes it null like
     * the other fields.
     */
    public String getTopic_commodity_lid() {
        return topic_commodity_lid;
    }

    public void setTopic_commodity_lid(String topic_commodity_lid) {
        this.topic_commodity_lid = topic_commodity_lid;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public void setTopic_name(String topic_name) {
        this.topic_name = topic_name;
    }

    public String getTopic_lid() {
        return topic_lid;
    }

    public void setTopic_lid(String topic_lid) {
        this.topic_lid = topic_lid;
    }

    public String getTopic_show_url() {
        return topic_show_url;
    }

    public void setTopic_show_url(String topic_show_url) {
        this.topic_show_url = topic_show_url;
    }

    public String getTopic_desc() {
        return topic_desc;
    }

    public void setTopic_desc(String topic_desc) {
        this.topic_desc = topic_desc;
    }

    public String getTopic_advice_desc() {
        return topic_advice_desc;
    }

    public void setTopic_advice_desc(String topic_advice_desc) {
        this.topic_advice_desc = topic_advice_desc;
    }

    public String getTopic_live_index() {
        return topic_live_index;
    }

    public void setTopic_live_index(String topic_live_index) {
        this.topic_live_index = topic_live_index;
    }

    /**
     * May return null. For null, Boolean.TRUE.equals(getIs_buy()) gives false, while auto-unboxing
     * throws.
     */
    public Boolean getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(Boolean is_buy) {
        this.is_buy = is_buy;
    }

    public String getTopic_live_time_desc() {
        return topic_live_time_desc;
    }

    public void setTopic_live_time_desc(String topic_live_time_desc) {
        this.topic_live_time_desc = topic_live_time_desc;
    }

    /**
     * Null when unset; unboxing it to int throws NullPointerException.
     */
    public Integer getTopic_lesson_count() {
        return topic_lesson_count;
    }

    public void setTopic_lesson_count(Integer topic_lesson_count) {
        this.topic_lesson_count = topic_lesson_count;
    }

    public Double getTopic_origin_price() {
        return topic_origin_price;
    }

    public void setTopic_origin_price(Double topic_origin_price) {
        this.topic_origin_price = topic_origin_price;
    }

    public Double getTopic_discount_price() {
        return topic_discount_price;
    }

    public void setTopic_discount_price(Double topic_discount_price) {
        this.topic_discount_price = topic_discount_price;
    }

    public String getTopic_show_video_url() {
        return topic_show_video_url;
    }

    public void setTopic_show_video_url(String topic_show_video_url) {
        this.topic_show_video_url = topic_show_video_url;
    }

    public String getTopic_live_index_desc() {
        return topic_live_index_desc;
    }

    public void setTopic_live_index_desc(String topic_live_index_desc) {
        this.topic_live_index_desc = topic_live_index_desc;
    }

    /**
     * Null when unset, the same as is_buy.
     */
    public Boolean getIs_allow_share() {
        return is_allow_share;
    }

    public void setIs_allow_share(Boolean is_allow_share) {
        this.is_allow_share = is_allow_share;
    }

    public Double getTopic_price() {
        return topic_price;
    }

    public void setTopic_price(Double topic_price) {
        this.topic_price = topic_price;
    }

    public String getTopic_english_name() {
        return topic_english_name;
    }

    public void setTopic_english_name(String topic_english_name) {
        this.topic_english_name = topic_english_name;
    }

    public String getTopic_lesson_count_desc() {
        return topic_lesson_count_desc;
    }

    public void setTopic_lesson_count_desc(String topic_lesson_count_desc) {
        this.topic_lesson_count_desc = topic_lesson_count_desc;
    }

    /**
     * Null when unset; it holds true or false only after a setter runs.
     */
    public Boolean getTopic_live_is_finish() {
        return topic_live_is_finish;
    }

    public void setTopic_live_is_finish(Boolean topic_live_is_finish) {
        this.topic_live_is_finish = topic_live_is_finish;
    }

    public String getTopic_show_url_pc() {
        return topic_show_url_pc;
    }

    public void setTopic_show_url_pc(String topic_show_url_pc) {
        this.topic_show_url_pc = topic_show_url_pc;
    }

    public Boolean getIs_limit_commodity() {
        return is_limit_commodity;
    }

    public void setIs_limit_commodity(Boolean is_limit_commodity) {
        this.is_limit_commodity = is_limit_commodity;
    }

    /**
     * Like the other prices, null until set.
     */
    public Double getLimit_price() {
        return limit_price;
    }

    public void setLimit_price(Double limit_price) {
        this.limit_price = limit_price;
    }

    /**
     * Hands out the stored Date itself, so calling setTime on it changes this object.
     */
    public Date getLimit_end_time() {
        return limit_end_time;
    }

    /**
     * Keeps the given Date reference without copying it, so later changes made by the caller show
     * up here.
     */
    public void setLimit_end_time(Date limit_end_time) {
        this.limit_end_time = limit_end_time;
    }

    /**
     * Concatenates the fields in declaration order from topic_commodity_lid to
     * topic_live_is_finish. Null fields print as the text null. The limit-sale fields and
     * server_time are left out.
     */
    @Override
    public String toString() {
        return "TopicCourseInfo{" +
                "topic_commodity_lid='" + topic_commodity_lid + '\'' +
                ", topic_lid='" + topic_lid + '\'' +
                ", topic_show_url='" + topic_show_url + '\'' +
                ", topic_show_url_pc='" + topic_show_url_pc + '\'' +
                ", topic_desc='" + topic_desc + '\'' +
                ", topic_advice_desc='" + topic_advice_desc + '\'' +
                ", topic_live_index='" + topic_live_index + '\'' +
                ", topic_name='" + topic_name + '\'' +
                ", is_buy=" + is_buy +
                ", topic_live_time_desc='" + topic_live_time_desc + '\'' +
                ", topic_lesson_count=" + topic_lesson_count +
                ", topic_origin_price=" + topic_origin_price +
                ", topic_price=" + topic_price +
                ", topic_discount_price=" + topic_discount_price +
                ", topic_show_video_url='" + topic_show_video_url + '\'' +
                ", topic_live_index_desc='" + topic_live_index_desc + '\'' +
                ", is_allow_share=" + is_allow_share +
                ", topic_english_name='" + topic_english_name + '\'' +
                ", topic_lesson_count_desc='" + topic_lesson_count_desc + '\'' +
                ", topic_live_is_finish=" + topic_live_is_finish +
                '}';
    }

    /**
     * Returns the stored Date reference, or null until it is set.
     */
    public Date getServer_time() {
        return server_time;
    }

    public void setServer_time(Date server_time) {
        this.server_time = server_time;
    }
}
