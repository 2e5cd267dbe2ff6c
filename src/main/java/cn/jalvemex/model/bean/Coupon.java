package cn.jalvemex.model.bean;

import java.io.Serializable;

/**
 * Entry of the unused CouponListRespMsg; CouponEntity is the coupon the app reads.
 */
public class Coupon implements Serializable {
}
