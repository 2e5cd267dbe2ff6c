/*
 * Runs a purchase-confirmation screen for a topic course: it loads and shows the price, then on
 * pay starts a free VIP purchase, a WeChat payment or an Alipay payment. loadPayInfo first settles
 * the topic info (supplied, fetched by topicLid, or absent), then checkPayInfo asks the service
 * for the price and stores it in price. isFree, and so pay, depend on that field, so pay should
 * follow a finished load. Network calls run on the io scheduler and deliver on the main thread,
 * where results go to the view. Every purchase request sends the topic's commodity lid when topic
 * info exists, otherwise the commodity's lid, together with limitCommodity.
 */
package cn.jalvemex.view.buy.topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.broadcostreceiver.IntentHandler;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.exception.WeixinPayOrderException;
import cn.jalvemex.model.bean.CouponEntity;
import cn.jalvemex.model.bean.commdity.VipCommodity;
import cn.jalvemex.model.bean.topiccourse.TopicCourseInfo;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.model.net.response.AlipayRespMsg;
import cn.jalvemex.model.net.response.BaseRespMsg;
import cn.jalvemex.model.net.response.CheckPayInfoRespMsg;
import cn.jalvemex.model.net.response.TopicCourseInfoRespMsg;
import cn.jalvemex.model.net.response.WechatPayRespMsg;
import cn.jalvemex.utils.PreferenceHelper;
import cn.jalvemex.utils.payment.AlipayPayer;
import cn.jalvemex.utils.payment.WechatPayer;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ConfirmBuyPresenter implements IntentHandler, BuyContract.PresenterContract {

  /**
   * The payment paths cast this to Activity and Context, so they only start when the view is an
   * Activity.
   */
  BuyContract.ViewContract<PriceInfo> view;
  XlhService service;
  VipCommodity commodity;
  /**
   * Null until checkPayInfo's response arrives; a value of 0 makes isFree true.
   */
  Double price;
  /**
   * May start null and be filled by loadPayInfo from the network; getTopicLid returns null while
   * it is null.
   */
  TopicCourseInfo topicCourseInfo;
  String topicName;
  String topicLid;
  /**
   * Sent with every purchase request; loadPayInfo can set it to true from the topic's
   * is_limit_commodity flag but never back to false.
   */
  boolean limitCommodity = false;

  public ConfirmBuyPresenter(BuyContract.ViewContract view, XlhService service,
                             TopicCourseInfo topicCourseInfo,
                             String topicLid, VipCommodity commodity,
                             String topicName, boolean limitCommodity) {
    this.view = view;
    this.service = service;
    this.topicCourseInfo = topicCourseInfo;
    this.topicLid = topicLid;
    this.commodity = commodity;
    this.topicName = topicName;
    this.limitCommodity = limitCommodity;
  }

  @Override
  public void loadPayInfo() {
    // Loading stays shown until the price arrives or a request fails and showContent is called.
    view.showLoading();
    // Branches in order: topic info already supplied, a topic lid to fetch it with, or the
    // commodity alone.
    if (topicCourseInfo != null) {
      //已经包含topicCourseInfo, 可以直接使用
      if(topicCourseInfo.getIs_limit_commodity() != null && topicCourseInfo.getIs_limit_commodity()) {
        limitCommodity = true;
      }
      // Subscribed on the main thread because checkPayInfo's body updates the view before it
      // starts its network call; the emitted Booleans are ignored.
      checkPayInfo().subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Subscriber<Boolean>() {

            @Override
            public void onNext(Boolean b) {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
              AppLogger.logError(e);
            }
          });
    } else if (!TextUtils.isEmpty(topicLid)) {
      // Topic info is fetched first so the price check can use the topic's commodity lid, name and
      // lesson count.
      service.getTopicCourseInfo(getUserToken(),topicLid,getUserId())
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Subscriber<TopicCourseInfoRespMsg>() {
            @Override public void onCompleted() {
            }

            @Override public void onError(Throwable e) {
              AppLogger.logError(e);
              // Restores the content view so a failed fetch does not leave the loading state on
              // screen.
              view.showContent();
            }

            @Override public void onNext(TopicCourseInfoRespMsg msg) {
              // Only status 200 goes on to the price check; any other status does nothing further.
              if(msg.getStatusCode() == 200) {
                //拿到topicCourseInfo之后再去请求支付信息的接口
                topicCourseInfo = msg.getData().getTopic_course_info();
                if(topicCourseInfo.getIs_limit_commodity() != null
                    && topicCourseInfo.getIs_limit_commodity()) {
                  limitCommodity = true;
                }
                checkPayInfo().subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Boolean>() {

                      @Override
                      public void onNext(Boolean b) {

                      }

                      @Override
                      public void onCompleted() {

                      }

                      @Override
                      public void onError(Throwable e) {
                        AppLogger.logError(e);
                      }
                    });
              }
            }
          });
    } else {
      // Without topic info or a lid, the name comes from topicName, one lesson is shown and the
      // commodity's lid is checked, so commodity must be non-null here.
      checkPayInfo()
          .subscribeOn(AndroidSchedulers.mainThread())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Subscriber<Boolean>() {

            @Override
            public void onNext(Boolean aBoolean) {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
              AppLogger.logError(e);
            }
          });
    }
  }

  /**
   * Cold Observable: nothing runs until it is subscribed, and each subscription repeats the view
   * update and the network call. The description counts lessons, e.g. topic info with 12 lessons
   * gives 共12节课, and without topic info the count is 1.
   */
  private Observable<Boolean> checkPayInfo() {
    return Observable.create(new Observable.OnSubscribe<Boolean>() {
      @Override
      public void call(final Subscriber<? super Boolean> subscriber1) {
        view.setCommodityName(topicCourseInfo == null?topicName:topicCourseInfo.getTopic_name());
        view.setCommodityDesc("共"+(topicCourseInfo == null?1:topicCourseInfo.getTopic_lesson_count())+"节课");
        // The commodity lid follows the topic-info-first rule; the last argument is passed as
        // null.
        service.checkCommodityVipOrder(getUserToken(), topicCourseInfo == null ? commodity
            .getLid() :
                topicCourseInfo.getTopic_commodity_lid(), getUserId(),null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<CheckPayInfoRespMsg>() {
              @Override public void onNext(CheckPayInfoRespMsg checkPayInfoRespMsg) {
                // The label is the price in string form, e.g. a price of 9.9 gives "9.9"; free is
                // set when the price equals 0.
                PriceInfo priceInfo = new PriceInfo();
                priceInfo.setLabel(checkPayInfoRespMsg.getData().getPrice() + "");
                priceInfo.setPrice(checkPayInfoRespMsg.getData().getPrice());
                priceInfo.setFree(checkPayInfoRespMsg.getData().getPrice() == 0);
                // Saved for isFree, which pay uses to choose between the free purchase and the
                // paid channels.
                price = checkPayInfoRespMsg.getData().getPrice();
                view.showPayInfo(priceInfo);
                view.showContent();
                // Tells the outer subscriber the price is in; failures below are logged and the
                // content restored, but nothing is passed on to it.
                subscriber1.onNext(true);
              }

              @Override public void onCompleted() {
                subscriber1.onNext(true);
              }

              @Override public void onError(Throwable e) {
                AppLogger.logError(e);
                view.showContent();
              }
            });
      }
    });
  }

  @Override
  public void pay() {
    // Before any price arrives, price is null, so isFree is false and a paid channel is tried; if
    // neither channel is selected nothing happens.
    if (isFree()) {
      buyByVip();
    } else {
      if (view.isWechatSelected()) {
        payByWechat();
      } else if (view.isAlipaySelected()){
        payByAlipay();
      }
    }
  }
  //支付宝支付
    private void payByAlipay() {
        // The view is cast to Context for AlipayPayer, so the request is only sent when the view
        // is an Activity.
        if (view != null && view instanceof Activity) {
                // Besides the commodity lid and limitCommodity, the remaining arguments are fixed
                // at an empty string, 0 and null.
                service.alipay(getUserToken(), topicCourseInfo == null ? commodity
                 .getLid() :
                  topicCourseInfo.getTopic_commodity_lid(),limitCommodity,"", 0, null)
                  .subscribeOn(Schedulers.io())
                   .observeOn(AndroidSchedulers.mainThread())
                   .subscribe(new Observer<AlipayRespMsg>() {
                       @Override
                       public void onCompleted() {

                       }

                       @Override
                       public void onError(Throwable e) {
                           AppLogger.logError(e);
                           // A failed request is reported to the view as a closed payment.
                           view.onPayClosed(true);
                       }

                       @Override
                       public void onNext(AlipayRespMsg alipayRespMsg) {
                            // Status 200 hands the sign, order info and order number to
                            // AlipayPayer; 1604 goes to onAlreadyPurchased; any other status is
                            // dropped.
                            if (alipayRespMsg.getStatusCode() == 200) {
                                new AlipayPayer((Context) view, false).pay2(alipayRespMsg
                                 .getData().getSign(),alipayRespMsg.getData().getOrderInfo(),
                                  alipayRespMsg.getData().getOrderNo());
                           } else if (alipayRespMsg.getStatusCode() == 1604) {
                                view.onAlreadyPurchased();
                          }
                       }
                   });
        }
    }
  //微信支付
  private void payByWechat() {
    if (view != null && view instanceof Activity) {
      // Same arguments as the Alipay request, sent to the WeChat endpoint instead.
      service.wechatPay(getUserToken(), topicCourseInfo == null ? commodity
          .getLid() :
          topicCourseInfo.getTopic_commodity_lid(),limitCommodity,"", 0, null)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer<WechatPayRespMsg>() {
                     @Override
                     public void onCompleted() {

                     }

                     @Override
                     public void onError(Throwable e) {
                       AppLogger.logError(e);
                       view.onPayClosed(true);
                     }

                     @Override
                     public void onNext(WechatPayRespMsg wechatPayRespMsg) {
                       if (wechatPayRespMsg.getStatusCode() == 200) {
                         // The order number is saved in preferences under wechat_order_id before
                         // the payment is started.
                         PreferenceHelper.getInstance((Context) view).putString("wechat_order_id", wechatPayRespMsg.getData().getOrderNo());
                         WechatPayer wechatPayer = new WechatPayer((Context) view,
                             wechatPayRespMsg);
                         // Without WeChat installed, a short toast says so and the payment is
                         // reported as closed.
                         if (wechatPayer.isWechatInstalled()) {
                           wechatPayer.pay();
                         } else {
                           Toast.makeText((Context) view, "微信未安装", Toast.LENGTH_SHORT).show();
                           view.onPayClosed(true);
                         }
                       } else if (wechatPayRespMsg.getStatusCode() == 1000) {
                         // Status 1000 logs the commodity lid, posts a WeixinPayOrderException
                         // carrying the status code and text to crash reporting, and shows the
                         // server's status text in a long toast.
                         BuglyLog.d("ConfirmBuyP..", "commodity_lid:"+(
                             topicCourseInfo == null ? commodity
                             .getLid() :
                             topicCourseInfo.getTopic_commodity_lid()));
                         CrashReport.postCatchedException(new WeixinPayOrderException(
                             wechatPayRespMsg.getStatusCode(), wechatPayRespMsg.getStatusText()));
                         Toast.makeText((Context) view, wechatPayRespMsg.getStatusText(), Toast
                             .LENGTH_LONG).show();
                       } else if(wechatPayRespMsg.getStatusCode() == 1604) {
                        view.onAlreadyPurchased();
                       }
                     }
                   });
    }

  }

  /**
   * isFree is checked again as a guard. Without topic info the commodity's lid is used, as on the
   * paid paths.
   */
  private void buyByVip() {
    if (isFree()) {
      service.vipUserBuyTopicCourse(getUserToken(), topicCourseInfo == null ? commodity.getLid()
          : topicCourseInfo.getTopic_commodity_lid(),limitCommodity)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Subscriber<BaseRespMsg>() {

            @Override
            public void onNext(BaseRespMsg baseRespMsg) {
              // Status 200 opens the success page with getTopicLid, which is null when there is no
              // topic info; 1604 goes to onAlreadyPurchased.
              if (baseRespMsg.getStatusCode() == 200) {
                view.openSuccessPage(getTopicLid());
              } else if(baseRespMsg.getStatusCode() == 1604) {
                view.onAlreadyPurchased();
              }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
              AppLogger.logError(e);
              // A failed request is reported to the view as a closed payment, as on the paid
              // paths.
              view.onPayClosed(true);
            }
          });
    }
  }

  /**
   * 是否免费的
   */
  public boolean isFree() {
    // price is unboxed only after the null check; 0.0 gives true, and null (price not loaded yet)
    // gives false.
    return price != null && price == 0;
  }

  private String getUserToken() {
    return UserInfoManager.getInstance().getUserToken();
  }

  private String getUserId() {
    return UserInfoManager.getInstance().getUserLid2();
  }

  /**
   * Actions are compared ignoring case, and getAction must be non-null since it is dereferenced.
   * buy_lesson_success opens the success page and then finishes the Activity unless it is already
   * finishing; buy_over reports the payment as closed; other actions are ignored.
   */
  @Override public void handleIntent(Context context, Intent intent) {
    if (intent.getAction().equalsIgnoreCase("cn.jalvemex.buy_lesson_success")) {
      view.openSuccessPage(getTopicLid());
      if (view != null && view instanceof Activity) {
        if (!((Activity) view).isFinishing()) {
          ((Activity) view).finish();
        }
      }
    } else if (intent.getAction().equalsIgnoreCase("cn.jalvemex.buy_over")) {
      view.onPayClosed(true);
    }
  }

  @Override public String getTopicLid() {
    // Null until topic info has been supplied or fetched.
    return topicCourseInfo != null?topicCourseInfo.getTopic_lid():null;
  }

  /**
   * Always null, and selectCoupon below does nothing, so no coupon takes part in this purchase.
   */
  @Override public String getCouponLid() {
    return null;
  }

  @Override public void selectCoupon(boolean hascoupon, CouponEntity couponEntity) {

  }


}
