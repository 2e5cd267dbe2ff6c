/*
 * Shows the details of a lesson period being bought, lets the user choose Alipay or WeChat, and
 * hands the purchase to PeriodBuyPresenter. init attaches this view to the presenter and asks it
 * for pay info; the presenter answers through showPayInfo and the loading, content and net-error
 * callbacks. Pay results arrive in two ways: local broadcasts routed to the presenter, and
 * PayEvent objects from RxBus, which open a result screen. Tapping pay disables the button until
 * onResume turns it back on, and onDestroy unregisters the broadcasts and drops the RxBus
 * subscription.
 */
package cn.jalvemex.view.buy;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.broadcostreceiver.LocalBroadcastReceiver;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.model.bean.CouponEntity;
import cn.jalvemex.model.net.response.CheckPayInfoRespMsg;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.activity.AbsWebViewActivity;
import cn.jalvemex.ui.activity.BaseActivity;
import cn.jalvemex.ui.activity.WebViewActivity_;
import cn.jalvemex.utils.TimeUtils;
import cn.jalvemex.utils.eventbus.RxBus;
import cn.jalvemex.utils.eventbus.SubscriptionManager;
import cn.jalvemex.utils.eventbus.event.PayEvent;
import cn.jalvemex.view.mvp.PresentableView;

import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.Subscription;

@EActivity(R.layout.activity_confirm_buy_class)
public class ConfirmBuyClassActivity extends BaseActivity implements View.OnClickListener, PresentableView {

	@ViewById(R.id.ma_actionbar) FsActionBar actionBar;
	@ViewById(R.id.lin_main) LinearLayout mainLayout;
	@ViewById(R.id.tv_name) TextView nameText;
	@ViewById(R.id.tv_period_desc) TextView periodDescText;
	@ViewById(R.id.tv_channel) TextView channelText;
	@ViewById(R.id.tv_cost) TextView costText;
	@ViewById(R.id.tv_end_time) TextView endTimeText;
	@ViewById(R.id.tv_end_time_info) TextView endTimeInfoText;
	@ViewById(R.id.rela_alipay) RelativeLayout alipayLayout;
	@ViewById(R.id.rela_wechat) RelativeLayout wechatLayout;
	@ViewById(R.id.cb_alipay) CheckBox alipayCheck;
	@ViewById(R.id.cb_wechat) CheckBox wechatCheck;
	@ViewById(R.id.cb_rights) CheckBox rightsCheck;
	@ViewById(R.id.tv_rights) TextView rightsText;
	@ViewById(R.id.button_pay) Button payButton;
	@ViewById(R.id.lin_net_error) LinearLayout netErrorLayout;
	@ViewById(R.id.bca_loading_layout) View loadingLayout;

	/**
	 * The presenter must be attached before loadPayInfo so it has a view to report to.
	 */
	@Bean PeriodBuyPresenter payPresenter;

	LocalBroadcastReceiver receiverRegistry;

	Subscription payEventSubscription;

	// 1: Alipay, 2: WeChat
	private int payType = 1;

	CouponEntity coupon;

	boolean alipayDefault = true;

	/**
	 * Tracks the agreement box by flipping on each click rather than reading the box, and starts
	 * true, so the pay button stays usable until the first click.
	 */
	boolean agreementChecked = true;

	@AfterViews
	void init() {
		setupViews();
		// Attaching comes first because loadPayInfo answers through this view's callbacks.
		payPresenter.attachView(this);
		payPresenter.loadPayInfo();
		receiverRegistry = new LocalBroadcastReceiver(this);
		// Both actions are handled by the presenter, not by this activity, and the registry is
		// unregistered in onDestroy.
		receiverRegistry.registerAction("cn.jalvemex.buy_over", payPresenter);
		receiverRegistry.registerAction("cn.jalvemex.buy_lesson_success", payPresenter);

		StatService.trackCustomEvent(this, "进入支付页", "进入支付页");
		MobclickAgent.onEventValue(this, getString(R.string.point_into_pay), TimeUtils.getTimeAttributes(), 1);
		// Drops any subscription left from an earlier init so that only one listener reacts to
		// each PayEvent; the new subscription is added to SubscriptionManager and removed in
		// onDestroy.
		SubscriptionManager.removeSubscription(payEventSubscription);
		payEventSubscription = RxBus.getInstance().toObservable(PayEvent.class)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(Object o) {
						handlePayEvent((PayEvent) o);
					}

					public void handlePayEvent(PayEvent event) {
						// Status 1 opens the payment result web page at the success URL carried by
						// the event; any other status opens BuyResultActivity with isSuccess
						// false.
						if (event.getStatus() == 1) {
							PayResultWebActivity_.intentBuilder(ConfirmBuyClassActivity.this)
									.url(event.getPayResult().getData().getPay_success_url())
									.title("支付").start();
						} else {
							Intent intent = new Intent();
							intent.setClass(ConfirmBuyClassActivity.this, BuyResultActivity_.class);
							intent.putExtra("isSuccess", false);
							ConfirmBuyClassActivity.this.startActivity(intent);
						}
					}
				});
		SubscriptionManager.addSubscription(payEventSubscription);
	}

	private void setupViews() {
		actionBar.setTitle("支付");
		actionBar.setBackButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		wechatCheck.setOnClickListener(this);
		alipayCheck.setOnClickListener(this);
		alipayLayout.setOnClickListener(this);
		wechatLayout.setOnClickListener(this);

		// Alipay is preselected to match the starting payType of 1.
		alipayCheck.setChecked(true);
		// The channel name extra is optional, and the channel row is hidden when it is empty or
		// missing.
		String channelName = getIntent().getExtras().getString("intent_channel_name");
		if (TextUtils.isEmpty(channelName)) {
			channelText.setVisibility(View.GONE);
		} else {
			channelText.setVisibility(View.VISIBLE);
			channelText.setText(channelName);
		}
	}

	public void showPayInfo(CheckPayInfoRespMsg.Data data){
		nameText.setText(data.getName());
		periodDescText.setText(data.getValidity_desc());

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		endTimeText.setText(format.format(data.getLesson_period_end_time()));

		// Discount types 1 and 3 show the end-time note, and every other type hides it.
		if (payPresenter.getDiscountType() == 1
				|| payPresenter.getDiscountType() == 3) {
			endTimeInfoText.setVisibility(View.VISIBLE);
		}else {
			endTimeInfoText.setVisibility(View.GONE);
		}

		costText.setText("￥" + data.getPrice());
	}

	@Click(R.id.button_pay)
	void submitPay() {
		// Without a coupon, an empty lid and a price of 0 are sent. With a coupon, money is scaled
		// by 100 and the fraction is dropped by the cast, so 12.5 becomes 1250.
		String coupon_lid = coupon == null ? "" : coupon.getLid();
		int resolvePrice = coupon == null ? 0 : (int) (float) (coupon.getMoney() * 100.0);
		// onClick only ever sets 1 or 2, so one of the two presenter calls runs.
		switch (payType) {
			case 1:
				payPresenter.payWithAlipay(coupon_lid, resolvePrice);
				break;
			case 2:
				payPresenter.payWithWechat(coupon_lid, resolvePrice);
				break;
		}

		// Disabling here blocks a second tap while the payment flow starts; onResume enables the
		// button again.
		setPayButtonEnabled(false);
	}

	@Click(R.id.cb_rights)
	void toggleAgreement() {
		agreementChecked = !agreementChecked;
		payButton.setEnabled(agreementChecked);
	}

	@Click(R.id.tv_rights)
	void openStudentRights() {
		// When the URL is empty or null the method only logs, and the user stays on this screen.
		if (!TextUtils.isEmpty(payPresenter.getStudentRightsUrl())) {
			Intent intent = new Intent();
			intent.setClass(this, WebViewActivity_.class);
			intent.putExtra(AbsWebViewActivity.TITLE, getString(R.string.student_rights_title));
			intent.putExtra(AbsWebViewActivity.URL, payPresenter.getStudentRightsUrl());
			startActivity(intent);
		} else {
			AppLogger.log("Student rights url is null!");
		}
	}

	@Override
	public void onClick(View v) {
		// The checkbox and its surrounding row behave the same, and the two checkboxes are kept
		// mutually exclusive by hand so the checked one always matches payType.
		switch (v.getId()) {
			case R.id.cb_alipay:
			case R.id.rela_alipay:
				alipayCheck.setChecked(true);
				wechatCheck.setChecked(false);
				payType = 1;
				break;
			case R.id.cb_wechat:
			case R.id.rela_wechat:
				alipayCheck.setChecked(false);
				wechatCheck.setChecked(true);
				payType = 2;
				break;
		}
	}

	/**
	 * Also switches the label between the ready text and the in-progress text, so the label and
	 * the enabled state stay in step.
	 */
	public void setPayButtonEnabled(boolean enabled) {
		payButton.setEnabled(enabled);
		if (enabled) {
			payButton.setText("确认支付");
		} else {
			payButton.setText("正在跳转");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiverRegistry != null) {
			receiverRegistry.unregister();
		}
		SubscriptionManager.removeSubscription(payEventSubscription);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the screen, for example from the payment flow, makes the button usable
		// again while the agreement is checked.
		setPayButtonEnabled(true);
		payButton.setEnabled(agreementChecked);
	}

	@Override
	public void showLoading() {
		loadingLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideLoading() {
		loadingLayout.setVisibility(View.GONE);
	}

	@Override
	public void showContent() {
		mainLayout.setVisibility(View.VISIBLE);
		netErrorLayout.setVisibility(View.GONE);
	}

	@Override
	public void showNetError() {
		// showContent and showNetError toggle the same two layouts in opposite directions, so only
		// one of them is visible at a time.
		mainLayout.setVisibility(View.GONE);
		netErrorLayout.setVisibility(View.VISIBLE);
	}

	@Click(R.id.tv_reload)
	void reloadData() {
		// The loading layout is shown here, and hiding it is left to the presenter through
		// hideLoading.
		showLoading();
		payPresenter.loadPayInfo();
	}
}
