/*
 * Holds one page of discount-card coupons, the caption URL and a valid-coupon count, all taken
 * from a list response.
 */
package cn.jalvemex.view.buy;

import cn.jalvemex.model.bean.CouponEntity;
import cn.jalvemex.model.net.response.DiscountCardListRespMsg;

import java.util.List;

public class DiscountCardInfo {
	private List<CouponEntity> coupons ;
	private int validCount;
	private String captionUrl;
	public DiscountCardInfo(int type, DiscountCardListRespMsg msg){
		// A null or non-200 response leaves every field at its default: null lists and URL, count
		// 0.
		if(msg==null || msg.getStatusCode() != 200){
			return;
		}
		this.coupons = msg.getData().getCoupon_list();
		this.captionUrl = msg.getData().getCoupon_caption_url();
		// The presenter passes its page index here, so only a first load of page 0 or 1 sets
		// validCount.
		if(type == 1 || type == 0){
			validCount = msg.getData().getCoupon_valid_count();
		}
	}

	public List<CouponEntity> getCoupons() {
		return coupons;
	}

	public void setCoupons(List<CouponEntity> coupons) {
		this.coupons = coupons;
	}

	public int getValidCount() {
		return validCount;
	}

	public String getCaptionUrl() {
		return captionUrl;
	}
}
