/*
 * Wraps a coupon list response whose data part holds one ArrayList of Coupon, stored and returned
 * by reference with no copying or null check.
 */
package cn.jalvemex.model.net.response;

import cn.jalvemex.model.bean.Coupon;

import java.io.Serializable;
import java.util.ArrayList;

public class CouponListRespMsg extends BaseRespMsg<CouponListRespMsg.Data> {

    public class Data implements Serializable {

        private ArrayList<Coupon> coupon_list;

        public ArrayList<Coupon> getCoupon_list() {
            return coupon_list;
        }

        public void setCoupon_list(ArrayList<Coupon> coupon_list) {
            this.coupon_list = coupon_list;
        }
    }


}
