/*
 * Drives the period purchase screen. It loads the student's VIP type and then the SKU detail into
 * the attached ConfirmBuyClassActivity. It starts Alipay or WeChat payment for the commodity id
 * taken from the activity's intent, and it reacts to purchase broadcasts. onPresenterAttached must
 * run before any other call, because it sets the activity, service and commodity id that every
 * request uses. Requests run on an IO thread and deliver on the main thread; failed or refused
 * payments re-enable the pay button.
 */
package cn.jalvemex.view.buy;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.broadcostreceiver.IntentHandler;
import cn.jalvemex.exception.WeixinPayOrderException;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.model.net.response.AlipayRespMsg;
import cn.jalvemex.model.net.response.CheckPayInfoRespMsg;
import cn.jalvemex.model.net.response.StudentInfoRespMsg;
import cn.jalvemex.model.net.response.WechatPayRespMsg;
import cn.jalvemex.utils.ErrorCodeUtils;
import cn.jalvemex.utils.PreferenceHelper;
import cn.jalvemex.utils.payment.AlipayPayer;
import cn.jalvemex.utils.payment.WechatPayer;
import cn.jalvemex.view.mvp.PresenterAttacher;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.androidannotations.annotations.EBean;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EBean public class PeriodBuyPresenter extends PresenterAttacher implements IntentHandler {

	private ConfirmBuyClassActivity activity;
	private XlhService service;
	private String commodityLid;
	private String commodityRightsUrl;
	private int vipType;
	/**
	 * The WeChat order number is also written to preferences under wechat_order_id.
	 */
	private String wechatOrderNo;
	private String alipayOrderNo;

	/**
	 * Runs once the view is attached; the cast assumes the attached view is always a
	 * ConfirmBuyClassActivity, otherwise it throws ClassCastException.
	 */
	@Override public void onPresenterAttached(){
		activity = (ConfirmBuyClassActivity) view;
		service = XlhApi.getInstance().getXlhService();
		// Null if the launching intent lacks intent_commodity_lid; the value is sent unchanged
		// with every payment and SKU request.
		commodityLid = activity.getIntent().getStringExtra("intent_commodity_lid");
	}

	/**
	 * Requests a signed Alipay order for the commodity and passes sign, order info and order
	 * number to AlipayPayer. Every path except a 200 response turns the pay button back on. After
	 * a 200 it stays as the caller left it until a buy_over broadcast arrives.
	 */
	public void payWithAlipay(String schoolId,int mou) {
		service.periodAlipay(getUserToken(),commodityLid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.Observer() {
			@Override public void onCompleted() {

			}

			@Override public void onError(Throwable e) {
				activity.setPayButtonEnabled(true);
			}

			@Override public void onNext(Object o) {
				AlipayRespMsg alipayRespMsg = (AlipayRespMsg) o;
				if (alipayRespMsg.getStatusCode() == 200) {
					new AlipayPayer(activity, true).pay2(alipayRespMsg.getData().getSign(), alipayRespMsg.getData().getOrderInfo(), alipayRespMsg.getData().getOrderNo());
					alipayOrderNo = alipayRespMsg.getData().getOrderNo();
				} else {
					activity.setPayButtonEnabled(true);
				}
				// Runs for both the success and the refused branch.
				activity.showContent();
			}
		});
	}

	public void payWithWechat(String schoolId,int money) {
		service.periodWechatPay(getUserToken(),commodityLid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.Observer() {
			@Override public void onCompleted() {

			}

			@Override public void onError(Throwable e) {
				activity.setPayButtonEnabled(true);
			}

			@Override public void onNext(Object o) {
				WechatPayRespMsg wechatRespMsg = (WechatPayRespMsg) o;
				if (wechatRespMsg.getStatusCode() == 200) {
					// Saved in preferences as well as in the field, so the order id is still there
					// after this presenter is gone.
					PreferenceHelper.getInstance(activity).putString("wechat_order_id", wechatRespMsg.getData().getOrderNo());
					wechatOrderNo = wechatRespMsg.getData().getOrderNo();
					WechatPayer wechatPayer = new WechatPayer(activity, wechatRespMsg);
					// Here the server has already created the order but no payment starts. The
					// button is re-enabled, and the return also skips showContent below.
					if (!wechatPayer.isWechatInstalled()) {
						Toast.makeText(activity, "微信未安装", Toast.LENGTH_SHORT).show();
						activity.setPayButtonEnabled(true);
						return;
					}
					PreferenceHelper.getInstance(activity).putBoolean("wechat_buy_period_sku",true);
					wechatPayer.pay();
				} else if(wechatRespMsg.getStatusCode() == 1000){
					BuglyLog.d("ConfirmBuyCla..P..","commodity_lid:"+commodityLid);
					CrashReport.postCatchedException(new WeixinPayOrderException(wechatRespMsg.getStatusCode(), wechatRespMsg.getStatusText()));
					Toast.makeText(activity, wechatRespMsg.getStatusText(), Toast.LENGTH_LONG).show();
					activity.setPayButtonEnabled(true);
				} else {
					activity.setPayButtonEnabled(true);
				}
				activity.showContent();
			}
		});
	}

	/**
	 * Called by loadPayInfo once the VIP type is known. On a non-200 response it still hides
	 * loading and shows content, but leaves the pay info and rights URL unset.
	 */
	public void loadSkuDetail(){
		service.getPeriodSkuDetail(getUserToken(),commodityLid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
			@Override public void onCompleted() {

			}

			@Override public void onError(Throwable e) {
				handleError(e);
				activity.hideLoading();
			}

			@Override public void onNext(Object o) {
				handleSkuDetail((CheckPayInfoRespMsg)o);
			}

			public void handleSkuDetail(CheckPayInfoRespMsg checkPayInfoRespMsg){
				if(checkPayInfoRespMsg.getStatusCode() == 200){
					activity.showPayInfo(checkPayInfoRespMsg.getData());
					// Kept for getStudentRightsUrl; it stays null until a successful detail response
					// arrives.
					commodityRightsUrl = checkPayInfoRespMsg.getData().getCommodity_rights_url();
				}
				activity.hideLoading();
				activity.showContent();
			}
		});
	}

	/**
	 * Loads the student's VIP type first, and only on success goes on to load the SKU detail; a
	 * refused answer shows the error view with its reload.
	 */
	public void loadPayInfo(){
		service.loadUserStudentInfo(getUserToken(),getStudentId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
			@Override public void onCompleted() {

			}

			@Override public void onError(Throwable e) {
				handleError(e);
				activity.hideLoading();
			}

			@Override public void onNext(Object o) {
				handleStudentInfo((StudentInfoRespMsg)o);
			}

			public void handleStudentInfo(StudentInfoRespMsg studentInfoRespMsg){
				if(studentInfoRespMsg.getStatusCode() == 200){
					// Set before chaining, so getDiscountType is current by the time the SKU
					// detail is shown.
					vipType = studentInfoRespMsg.getData().getVipType();
					loadSkuDetail();
				} else {
					activity.hideLoading();
					activity.showNetError();
				}
			}
		});
	}

	/**
	 * Every error is reported to CrashReport first. An HTTP error shows the net-error view only
	 * when ErrorCodeUtils classifies its code as type 1. Unknown host, timeout and connect
	 * failures always show it, and anything else is only printed. For example, a 404 HttpException
	 * shows nothing unless classifyCode(404) returns 1.
	 */
	private void handleError(Throwable e) {
		CrashReport.postCatchedException(e);
		if (e instanceof HttpException) {
			int httpCode = ((HttpException) e).code();
			int errorType = ErrorCodeUtils.classifyCode(httpCode);
			if (errorType == 1) {
				activity.showNetError();
			}
		} else if (e instanceof UnknownHostException || e instanceof SocketTimeoutException || e instanceof ConnectException) {
			activity.showNetError();
		} else {
			e.printStackTrace();
		}
	}

	private String getUserToken() {
		return UserInfoManager.getInstance().getUserToken();
	}

	private String getStudentId(){
		return UserInfoManager.getInstance().getUserLid2();
	}

	/**
	 * Action names are matched ignoring case. buy_lesson_success closes the activity unless it is
	 * absent or already finishing, and buy_over re-enables the pay button.
	 */
	@Override public void handleIntent(Context context, Intent intent) {
		if (intent.getAction().equalsIgnoreCase("cn.jalvemex.buy_lesson_success")) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}else if(intent.getAction().equalsIgnoreCase("cn.jalvemex.buy_over") ){
			activity.setPayButtonEnabled(true);
		}
	}

	public String getStudentRightsUrl(){
		return commodityRightsUrl;
	}

	/**
	 * Returns 0 until loadPayInfo has loaded the student.
	 */
	public int getDiscountType() {
		return vipType;
	}
}
