/*
 * Serializable holder for a purchase count and a list of BuyUser entries. Both fields start null.
 * The getter hands out the list itself, so changes made by callers show up here.
 */
package cn.jalvemex.model.bean.topiccourse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 专题课程购买用户信息
 */
public class BuyUserInfo implements Serializable{
    Integer topic_buy_count;
    ArrayList<BuyUser> user_list;

    public Integer getTopic_buy_count() {
        return topic_buy_count;
    }

    public void setTopic_buy_count(Integer topic_buy_count) {
        this.topic_buy_count = topic_buy_count;
    }

    public ArrayList<BuyUser> getUser_list() {
        return user_list;
    }

    public void setUser_list(ArrayList<BuyUser> user_list) {
        this.user_list = user_list;
    }
}
