/*
 * Loads discount-card coupons for the activity and opens the coupon usage guide in a web view.
 * loadCoupons fetches on an IO thread and delivers on the main thread. The first response creates
 * the shared DiscountCardInfo; later responses only replace its coupon list before it goes to the
 * activity. openUsageGuide does nothing until a response with a non-empty caption URL has been
 * stored.
 */
package cn.jalvemex.view.buy;

import android.content.Intent;
import android.text.TextUtils;

import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.model.net.response.DiscountCardListRespMsg;
import cn.jalvemex.ui.activity.AbsWebViewActivity;
import cn.jalvemex.ui.activity.WebViewActivity_;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiscountCardPresenter {

	private XlhService service;
	private DiscountCardInfo cardInfo;
	private DiscountCardActivity activity;
	private String userToken;

	public DiscountCardPresenter(XlhService service, DiscountCardActivity activity,String userToken) {
		this.service = service;
		this.activity = activity;
		this.userToken = userToken;
	}

	public void loadCoupons(int pageIndex, int countPerPage){
		// Sends two tokens: the current session token from UserInfoManager and the token given to
		// the constructor.
		service.getCurrentDiscountCardList(getUserToken(), pageIndex, countPerPage, true, userToken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
			@Override public void onCompleted() {

			}

			@Override public void onError(Throwable e) {
			}

			@Override public void onNext(Object o) {
				handleCouponList((DiscountCardListRespMsg)o);
			}

			public void handleCouponList(DiscountCardListRespMsg resp){
				if(cardInfo==null){
					// The caption URL and valid count are fixed by this first response, with
					// pageIndex as the type; later pages keep them.
					cardInfo = new DiscountCardInfo(pageIndex,resp);
				}
				cardInfo.setCoupons(resp.getData().getCoupon_list());
				activity.onCouponsLoaded(cardInfo);
			}
		});
	}

	public void openUsageGuide(){
		// No intent is started before the first successful load, or when the server gave an empty
		// caption URL.
		if(cardInfo != null && !TextUtils.isEmpty(cardInfo.getCaptionUrl())){
			Intent intent = new Intent();
			intent.setClass(activity, WebViewActivity_.class);
			intent.putExtra(AbsWebViewActivity.URL, cardInfo.getCaptionUrl());
			intent.putExtra(AbsWebViewActivity.TITLE, "使用说明");
			activity.startActivity(intent);
		}
	}

	private String getUserToken() {
		return UserInfoManager.getInstance().getUserToken();
	}
}
