/*
 * Runs the payment confirmation screen for one of two purchase flows, chosen by the run type
 * extra: flow 1 works from topic course data and flow 2 from commodity and lesson lids. Once the
 * views are bound, initView builds a dependency component for the chosen flow and injects into the
 * activity. It then registers two local broadcast actions that are forwarded to the presenter,
 * asks the presenter to load pay info and subscribes to two bus events. The presenter answers
 * through the view contract callbacks (loading, price, discount text, errors) and reads which
 * payment checkbox is ticked. Order results open a result page in flow 1, or return a URL or an
 * error screen in flow 2. The broadcast registration and both subscriptions are released in
 * onDestroy.
 */
package cn.jalvemex.view.buy.topic;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.broadcostreceiver.IntentHandler;
import cn.jalvemex.broadcostreceiver.LocalBroadcastReceiver;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.model.bean.CouponEntity;
import cn.jalvemex.model.bean.commdity.VipCommodity;
import cn.jalvemex.model.bean.topiccourse.TopicCourseInfo;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.activity.BaseActivity;
import cn.jalvemex.ui.dialog.CustomDialog;
import cn.jalvemex.utils.eventbus.RxBus;
import cn.jalvemex.utils.eventbus.SubscriptionManager;
import cn.jalvemex.utils.eventbus.event.LessonPurchasedEvent;
import cn.jalvemex.utils.eventbus.event.OrderResultEvent;
import cn.jalvemex.view.buy.DiscountCardActivity_;
import cn.jalvemex.view.buy.topic.di.ConfirmBuyModule;
import cn.jalvemex.view.buy.topic.di.DaggerConfirmBuyComponent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;
import rx.Subscriber;

@EActivity(R.layout.activity_confirm_buy)
public class ConfirmBuyActivity extends BaseActivity
    implements IntentHandler, BuyContract.ViewContract<PriceInfo> {

  /**
   * Hidden by showLoading and shown again only by showPayInfo; showContent does not restore it.
   */
  @ViewById(R.id.main_layout) View mainLayout;

  /**
   * Selects the flow; stays 1 when the intent has no "mRunType" extra, because extras only
   * overwrite fields whose key is present.
   */
  @Extra("mRunType") int runType = 1;

  @ViewById(R.id.actionbar) FsActionBar actionBar;
  @Extra("mTopicCourseInfo") TopicCourseInfo courseInfo;
  @Extra("mVipCommodity") VipCommodity vipCommodity;
  @Extra("mCoursewareName") String coursewareName;
  @Extra("mIsLimit") boolean isLimit;
  @Extra("mLessonLid") String lessonLid;

  @Extra("mCommodityLid") String commodityLid;
  @Extra("mTopicCourseLid") String topicCourseLid;
  @Extra String title;
  /**
   * Pay, pay-info loading, coupon selection, broadcast handling and the topic and coupon lid
   * lookups all go through this object.
   */
  BuyContract.PresenterContract presenter;
  /**
   * Created in initView; onDestroy null-checks it so a destroy that happens before initView ran
   * does not fail.
   */
  LocalBroadcastReceiver broadcastRegistry;
  @ViewById(R.id.lesson_name) TextView lessonName;
  @ViewById(R.id.episode_number) TextView episodeNumber;
  @ViewById(R.id.lesson_price) TextView lessonPrice;
  @ViewById(R.id.cb_alipay) CheckBox alipayCheckBox;
  @ViewById(R.id.cb_wechat) CheckBox wechatCheckBox;
  @ViewById(R.id.button_pay) Button payButton;
  @ViewById(R.id.no_free_layout) View noFreeLayout;
  @ViewById(R.id.tv_discount) TextView discountText;
  @ViewById(R.id.lin_discount) LinearLayout discountLayout;
  @ViewById View line;
  @ViewById View line3;
  /**
   * Both subscriptions are kept in fields so they can be removed from SubscriptionManager on
   * re-subscription and on destroy.
   */
  Subscription payEventSubscription;
  Subscription resultEventSubscription;
  @ViewById(R.id.loading_pbar) View loadingBar;

  /**
   * Starts true, is passed to the coupon picker as the current choice and is replaced by the
   * picker's "is_choose" result.
   */
  boolean useCoupon = true;

  @AfterViews public void initView() {
    switch (runType) {

      // Flow 1 gives the module the course info, topic course lid, VIP commodity, courseware name
      // and limit flag; the coupon row and its two divider lines are hidden.
      case 1:
        DaggerConfirmBuyComponent.builder()
            .appComponent(getAppComponent())
            .confirmBuyModule(new ConfirmBuyModule(this, courseInfo, topicCourseLid, vipCommodity,
                coursewareName, isLimit))
            .build()
            .inject(this);

        //隐藏优惠券的部分
        discountLayout.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        line3.setVisibility(View.GONE);
        break;
      // Flow 2 passes only the commodity and lesson lids and leaves the coupon row visible. No
      // other run type is handled.
      case 2:
        DaggerConfirmBuyComponent.builder()
            .appComponent(getAppComponent())
            .confirmBuyModule(new ConfirmBuyModule(this, commodityLid, lessonLid))
            .build()
            .inject(this);
        break;
      default:
        break;
    }

    // Both actions reach handleIntent, which hands the intent to the presenter unchanged.
    broadcastRegistry = new LocalBroadcastReceiver(this);
    broadcastRegistry.registerAction("cn.jalvemex.buy_over", this);
    broadcastRegistry.registerAction("cn.jalvemex.buy_lesson_success", this);
    actionBar.setTitle("支付");
    actionBar.setBackButtonOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });

    presenter.loadPayInfo();
    subscribeEvents();
    // Makes Alipay the default choice, so isAlipaySelected is true until the user picks WeChat.
    onAlipaySelected();
  }

  /**
   * Removes any previous subscription before creating a new one, so a repeated call does not stack
   * duplicate handlers. Events are observed on the main thread because the handlers touch views
   * and finish the activity.
   */
  private void subscribeEvents() {
    SubscriptionManager.removeSubscription(payEventSubscription);
    payEventSubscription = RxBus.getInstance()
        .toObservable(LessonPurchasedEvent.class)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber() {
          @Override public void onCompleted() {
          }

          @Override public void onError(Throwable e) {
            AppLogger.log(e);
          }

          @Override public void onNext(Object o) {
            onLessonPurchased((LessonPurchasedEvent) o);
          }

          public void onLessonPurchased(LessonPurchasedEvent event) {
            // The result page posts code 1 when leaving after a success and 0 after a failure.
            // Success closes this screen; failure reloads pay info so the user can try again.
            if (event.getCode() == 1) {
              finish();
            } else {
              presenter.loadPayInfo();
            }
          }
        });
    SubscriptionManager.addSubscription(payEventSubscription);

    SubscriptionManager.removeSubscription(resultEventSubscription);
    resultEventSubscription = RxBus.getInstance()
        .toObservable(OrderResultEvent.class)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber() {
          @Override public void onCompleted() {
          }

          @Override public void onError(Throwable e) {
            AppLogger.log(e);
          }

          @Override public void onNext(Object o) {
            onOrderResult((OrderResultEvent) o);
          }

          public void onOrderResult(OrderResultEvent event) {
            // Level 1 counts as success. Flow 1 opens the result page with the presenter's topic
            // lid. Flow 2 returns the appoint success URL from the event's VIP info through
            // openSuccessUrl.
            if (event.getLevel() == 1) {

              switch (runType) {
                case 1:
                  openSuccessPage(presenter.getTopicLid());
                  break;
                case 2:
                  openSuccessUrl(event.getVipInfo().getData().getAppoint_success_url());
                  break;
                default:
              }
            } else {
              switch (runType) {
                case 1:
                  openFailurePage(presenter.getTopicLid());
                  break;
                case 2:
                  // A flow 2 failure opens the week-test result screen with the title extra and
                  // null content.
                  showErrorMessage(null);
                  break;
                default:
                  break;
              }
            }
          }
        });

    SubscriptionManager.addSubscription(resultEventSubscription);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (broadcastRegistry != null) {
      broadcastRegistry.unregister();
    }
    SubscriptionManager.removeSubscription(payEventSubscription);
    SubscriptionManager.removeSubscription(resultEventSubscription);
  }

  @Override public void setCommodityName(String commodityName) {
    lessonName.setText(commodityName);
  }

  @Override public void setCommodityDesc(String commodityDesc) {
    episodeNumber.setText(commodityDesc);
  }

  /**
   * Shows the double prefixed with ¥ using Java's default formatting: 9.9 gives "¥9.9" and 0 gives
   * "¥0.0". A zero price passes true to setDiscountVisible, which hides the no-free layout.
   */
  public void setPrice(double v) {
    lessonPrice.setText(v == 0 ? "¥" + v : "¥" + v);

    if (v == 0) {
      setDiscountVisible(true);
    } else {
      setDiscountVisible(false);
    }
  }

  @Override public void openSuccessPage(String topicLid) {
    TopicBuyResultActivity_.intentBuilder(this).buySuccess(true).topicLid(topicLid).start();
  }

  public void openFailurePage(String topicLid) {
    TopicBuyResultActivity_.intentBuilder(this).buySuccess(false).topicLid(topicLid).start();
  }

  /**
   * Hands the URL back under "url" with RESULT_OK and closes. Only a caller that started this
   * screen for a result receives it.
   */
  @Override public void openSuccessUrl(String url) {
    Intent i = new Intent();
    i.putExtra("url", url);
    setResult(RESULT_OK, i);
    finish();
  }

  @Override public void showErrorMessage(String message) {
    WeekTestBuyResultActivity_.intent(this).title(title).content(message).start();
  }

  /**
   * false disables the pay button and swaps its label while payment is handed off; true re-enables
   * it with the confirm label.
   */
  @Override public void onPayClosed(boolean enable) {
    payButton.setEnabled(enable);
    if (enable) {
      payButton.setText("确认支付");
    } else {
      payButton.setText("正在跳转");
    }
  }

  /**
   * The flag is applied inverted: true hides the no-free layout and false shows it.
   */
  public void setDiscountVisible(boolean visible) {
    if (visible) {
      noFreeLayout.setVisibility(View.GONE);
    } else {
      noFreeLayout.setVisibility(View.VISIBLE);
    }
  }

  @Override public boolean isWechatSelected() {
    return wechatCheckBox.isChecked();
  }

  @Override public boolean isAlipaySelected() {
    return alipayCheckBox.isChecked();
  }

  /**
   * Hides the main layout as well as showing the spinner, whereas showContent only hides the
   * spinner.
   */
  @Override public void showLoading() {
    loadingBar.setVisibility(View.VISIBLE);
    mainLayout.setVisibility(View.GONE);
  }

  @Override public void showContent() {
    loadingBar.setVisibility(View.GONE);
  }

  /**
   * The free flag runs after setPrice and overrides its visibility choice. For example, price 0
   * with free false first hides the no-free layout, then shows it again. A null priceInfo still
   * reveals the layout but leaves the price text unchanged.
   */
  @Override public void showPayInfo(PriceInfo priceInfo) {
    mainLayout.setVisibility(View.VISIBLE);
    if (priceInfo != null) {
      setPrice(priceInfo.getPrice());
      setDiscountVisible(priceInfo.getFree());
    }
  }

  /**
   * Confirming the dialog closes the screen.
   */
  @Override public void onAlreadyPurchased() {
    CustomDialog customDialog = new CustomDialog(this);
    customDialog.setContent("很抱歉，限时活动已结束");
    customDialog.setPositive("我知道了", new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
    customDialog.show();
  }

  /**
   * Type 1 switches the discount text to gray; any other type keeps its current color.
   */
  @Override public void showPrice(double price, String info, int textType) {
    setPrice(price);
    discountText.setText(info);
    switch (textType) {
      case 1:
        discountText.setTextColor(getResources().getColor(R.color.gray3));
        break;
      default:

    }
  }

  /**
   * The code becomes the activity result with no data intent, and the screen closes.
   */
  @Override public void showErrorCode(int code) {
    setResult(code);
    finish();
  }

  /**
   * The checkbox and its surrounding row both route here, and the boxes act like a radio pair, so
   * exactly one stays checked.
   */
  @Click({R.id.cb_wechat, R.id.rela_wechat}) public void onWechatSelected() {
    alipayCheckBox.setChecked(false);
    wechatCheckBox.setChecked(true);
  }

  @Click({R.id.cb_alipay, R.id.rela_alipay}) public void onAlipaySelected() {
    alipayCheckBox.setChecked(true);
    wechatCheckBox.setChecked(false);
  }

  /**
   * Pay is requested first, then the button is disabled so a second tap cannot start another
   * payment.
   */
  @Click(R.id.button_pay) public void onPayClicked() {
    presenter.pay();
    onPayClosed(false);
  }

  @Override public void handleIntent(Context context, Intent intent) {
    presenter.handleIntent(context, intent);
  }

  @Click(R.id.lin_discount) void onDiscountClicked() {
    DiscountCardActivity_.intentBuilder(this)
        .setCommodityLid(commodityLid)
        .setCardLid(presenter.getCouponLid())
        .setChosen(useCoupon)
        .startForResult(1);
  }

  /**
   * A null data intent keeps the previous choice. "is_choose" false, or true with no "data" extra,
   * passes a null coupon to the presenter.
   */
  @OnActivityResult(1) void onCouponResult(int resultCode, Intent data) {
    if (data == null) return;
    useCoupon = data.getBooleanExtra("is_choose", false);
    CouponEntity coupon = null;
    if (useCoupon && data.getSerializableExtra("data") != null) {
      coupon = (CouponEntity) data.getSerializableExtra("data");
    }
    presenter.selectCoupon(useCoupon, coupon);
  }
}
