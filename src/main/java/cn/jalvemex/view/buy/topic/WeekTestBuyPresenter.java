/*
 * Drives a purchase screen. loadPayInfo fetches the price and a server-chosen coupon, then
 * updatePayAmount derives the amount to pay, which selectCoupon can later recompute; these steps
 * share originalPrice, selectedCoupon and payAmount. pay opens a confirmation dialog whose confirm
 * button routes to a zero-amount order, WeChat or Alipay, and each path passes the server's status
 * back to the view. Network work runs on an IO thread and responses are delivered on the Android
 * main thread, so view callbacks from responses run on the UI thread. The view is cast to Context
 * for dialogs, toasts and payers, so it must be an Android Context such as an activity.
 */
package cn.jalvemex.view.buy.topic;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.jalvemex.broadcostreceiver.IntentHandler;
import cn.jalvemex.exception.WeixinPayOrderException;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.model.bean.CouponEntity;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.model.net.response.AlipayRespMsg;
import cn.jalvemex.model.net.response.CheckPayInfoRespMsg;
import cn.jalvemex.model.net.response.PayMonthlyExamOrderRespMsg;
import cn.jalvemex.model.net.response.WechatPayRespMsg;
import cn.jalvemex.ui.dialog.WeekTestPayDialog;
import cn.jalvemex.utils.PreferenceHelper;
import cn.jalvemex.utils.payment.AlipayPayer;
import cn.jalvemex.utils.payment.WechatPayer;

import com.tencent.bugly.crashreport.CrashReport;

import java.math.BigDecimal;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class WeekTestBuyPresenter implements IntentHandler, BuyContract.PresenterContract {
    /**
     * Used both as the callback target and, by cast, as the Context for dialogs, toasts,
     * preferences and payers.
     */
    BuyContract.ViewContract view;
    XlhService service;
    /**
     * Set by loadPayInfo to the server's coupon and replaced by selectCoupon; its lid and cent
     * amount go with every order request.
     */
    CouponEntity selectedCoupon;
    /**
     * Server price before any coupon; payAmount is derived from it by updatePayAmount and read by
     * isFree.
     */
    double originalPrice;
    double payAmount;
    String sourceId;
    String commodityId;

    public WeekTestBuyPresenter(BuyContract.ViewContract view, XlhService service, String commodityId, String sourceId) {
        this.view = view;
        this.service = service;
        this.commodityId = commodityId;
        this.sourceId = sourceId;
    }

    @Override
    public void handleIntent(Context context, Intent intent) {
        // Only the buy-over broadcast is acted on; the comparison ignores case and other actions
        // are dropped.
        String action = intent.getAction();
        //支付完成，关闭页面
        if (action.equalsIgnoreCase("cn.jalvemex.buy_over")) {
            view.onPayClosed(true);
        }
    }

    @Override
    public String getTopicLid() {
        return null;
    }

    @Override
    public String getCouponLid() {
        return selectedCoupon != null ? selectedCoupon.getLid() : null;
    }

    /**
     * 用户选择优惠券，更新价格信息
     */
    @Override
    public void selectCoupon(boolean selected, CouponEntity coupon) {
        // The coupon is stored whether or not selected is true; updatePayAmount decides whether
        // its money is deducted.
        selectedCoupon = coupon;

        updatePayAmount(selected, selectedCoupon);
    }

    /**
     * 检查可用优惠券，获取付款信息。
     */
    @Override
    public void loadPayInfo() {
        // The loading state stays until a response arrives; showContent is only called from
        // handlePayInfo.
        view.showLoading();
        service.checkCommodityVipOrder(getUserToken(), commodityId, getUserLid(), sourceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onNext(Object o) {
                        // The observer is raw, so the response arrives as Object and is cast to
                        // the expected response type.
                        handlePayInfo((CheckPayInfoRespMsg) o);
                    }

                    /**
                     * 根据checkPay的结果，
                     * 1、更新优惠券
                     * 2、更新付款信息
                     * 3、更新商品信息
                     */
                    public void handlePayInfo(CheckPayInfoRespMsg msg) {
                        // originalPrice and selectedCoupon must be assigned before updatePayAmount
                        // runs, since it reads both. The free flag reflects the undiscounted
                        // price, so a price of 0 gives free true regardless of coupons.
                        PriceInfo priceInfo = new PriceInfo();
                        priceInfo.setPrice(msg.getData().getPrice());
                        priceInfo.setFree(msg.getData().getPrice() == 0);
                        originalPrice = msg.getData().getPrice();
                        selectedCoupon = msg.getData().getCoupon_info();

                        view.showPayInfo(priceInfo);
                        view.setCommodityName(msg.getData().getCommodity_info().getCommodity_name());
                        view.setCommodityDesc(msg.getData().getCommodity_info().getCommodity_desc());
                        // Passing true applies the server's coupon by default; a null coupon
                        // yields the no-coupon hint with status 1.
                        updatePayAmount(true, selectedCoupon);
                        view.showContent();
                    }
                });
    }

    public void pay() {
        WeekTestPayDialog dialog = new WeekTestPayDialog((Context) view);
        dialog.setEnterClickListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The free check comes first, so a zero amount always takes the zero-amount order
                // whatever method is chosen; with neither method selected the click does nothing.
                if (isFree()) {
                    payMonthlyExam();
                } else if (view.isWechatSelected()) {
                    payByWechat();
                } else if (view.isAlipaySelected()) {
                    payByAlipay();
                }
            }
        });

        dialog.setCancelClickListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling closes the flow with alreadyPayed true, the same flag the error paths
                // pass.
                view.onPayClosed(true);
            }
        });

        dialog.show();
    }

    /**
     * 付0元的月度模考
     */
    private void payMonthlyExam() {
        if (isFree()) {
            // The second argument is passed as null; coupon lid and cent amount are null when no
            // coupon is held.
            service.payMonthlyExamOrder(getUserToken(), null, commodityId, sourceId,
                    selectedCoupon == null ? null : selectedCoupon.getLid(),
                    selectedCoupon == null ? null : selectedCoupon.getMoneyCent(),
                    getUserLid())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A network failure is logged and closes the flow instead of showing
                            // an error.
                            AppLogger.logError(e);
                            view.onPayClosed(true);
                        }

                        @Override
                        public void onNext(Object o) {
                            handleMonthlyResult((PayMonthlyExamOrderRespMsg) o);
                        }

                        public void handleMonthlyResult(PayMonthlyExamOrderRespMsg msg) {
                            // Status 200 opens the returned success URL and 1604 is treated as
                            // already purchased; 30001 and 30002 show the server's text and then
                            // the code, and any other code produces no view call.
                            if (msg.getStatusCode() == 200) {
                                view.openSuccessUrl(msg.getData().getAppoint_success_url());
                            } else if (msg.getStatusCode() == 1604) {
                                view.onAlreadyPurchased();
                            } else if (msg.getStatusCode() == 30001) {
                                view.showErrorMessage(msg.getStatusText());
                                view.showErrorCode(msg.getStatusCode());
                            } else if (msg.getStatusCode() == 30002) {
                                view.showErrorMessage(msg.getStatusText());
                                view.showErrorCode(msg.getStatusCode());
                            }
                        }
                    });
        }
    }

    private void payByWechat() {
        // Requests a WeChat order with the current coupon, if any; the outcome is handled on the
        // main thread.
        service.wechatPay(getUserToken(), commodityId, false,
                selectedCoupon == null ? null : selectedCoupon.getLid(),
                selectedCoupon == null ? null : selectedCoupon.getMoneyCent(),
                sourceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLogger.logError(e);
                        view.onPayClosed(true);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleWechatResult((WechatPayRespMsg) o);
                    }

                    public void handleWechatResult(WechatPayRespMsg msg) {
                        if (msg.getStatusCode() == 200) {
                            // The order number is written to preferences before the install check,
                            // so it is stored even when WeChat is missing and the flow closes.
                            PreferenceHelper.getInstance((Context)view ).putString("wechat_order_id", msg.getData().getOrderNo());
                            WechatPayer payer = new WechatPayer((Context) view, msg);
                            if (!payer.isWechatInstalled()) {
                                Toast.makeText(((Context) view), "微信未安装", Toast.LENGTH_SHORT).show();
                                view.onPayClosed(true);
                            } else {
                                payer.pay();
                            }
                        } else {
                            if (msg.getStatusCode() == 1000) {
                                // Status 1000 is reported to Bugly as a caught exception and shown
                                // as a long toast; the page stays open.
                                CrashReport.postCatchedException(new WeixinPayOrderException(msg.getStatusCode(), msg.getStatusText()));
                                Toast.makeText(((Context) view), msg.getStatusText(), Toast.LENGTH_LONG).show();
                            } else if (msg.getStatusCode() == 1604) {
                                //不重复支付
                                view.onAlreadyPurchased();
                            } else if (msg.getStatusCode() == 30001) {
                                view.showErrorMessage(msg.getStatusText());
                                view.showErrorCode(msg.getStatusCode());
                            } else if (msg.getStatusCode() == 30002) {
                                view.showErrorMessage(msg.getStatusText());
                                view.showErrorCode(msg.getStatusCode());
                            }
                        }
                    }
                });
    }

    private void payByAlipay() {
        service.alipay(getUserToken(), commodityId, false,
                selectedCoupon == null ? null : selectedCoupon.getLid(),
                selectedCoupon == null ? null : selectedCoupon.getMoneyCent(),
                sourceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLogger.logError(e);
                        view.onPayClosed(true);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleAlipayResult((AlipayRespMsg) o);
                    }

                    public void handleAlipayResult(AlipayRespMsg msg) {
                        if (msg.getStatusCode() == 200) {
                            // Unlike the WeChat path there is no install check here; the sign,
                            // order info and order number go straight to the payer.
                            AlipayPayer payer = new AlipayPayer((Context) view, false);
                            payer.pay2(msg.getData().getSign(), msg.getData().getOrderInfo(), msg.getData().getOrderNo());
                        } else if (msg.getStatusCode() == 1604) {
                            //不重复支付
                            view.onAlreadyPurchased();
                        } else if (msg.getStatusCode() == 30001) {
                            view.showErrorMessage(msg.getStatusText());
                            view.showErrorCode(msg.getStatusCode());
                        } else if (msg.getStatusCode() == 30002) {
                            view.showErrorMessage(msg.getStatusText());
                            view.showErrorCode(msg.getStatusCode());
                        }
                    }
                });
    }

    public boolean isFree() {
        // payAmount starts at 0, so this is true until updatePayAmount first runs; exact equality
        // works because updatePayAmount assigns a literal 0 when the coupon covers the price.
        return payAmount == 0;
    }

    /**
     * 更新付款金额及显示：有优惠券、无优惠券可用、不使用优惠券
     */
    private void updatePayAmount(boolean selected, CouponEntity selectedCoupon) {
        if (selected) {
            if (selectedCoupon != null) {
                // Both values go through Double.toString into BigDecimal so the subtraction uses
                // their decimal form: a price of 19.9 less a 10 coupon gives exactly 9.9, whereas
                // plain double subtraction gives 9.899999999999999.
                payAmount = new BigDecimal(Double.toString(originalPrice))
                        .subtract(new BigDecimal(Double.toString(selectedCoupon.getMoney())))
                        .doubleValue();
                // A coupon worth more than the price, say 15 against 10, would give -5; the amount
                // is clamped to 0, which also makes isFree true.
                if (payAmount < 0) {
                    payAmount = 0;
                }
                // The hint is the coupon money followed by the yuan-coupon suffix; status 2 marks
                // an applied coupon.
                view.showPrice(payAmount, selectedCoupon.getMoney() + "元优惠券", 2);
            } else {
                // No coupon is available: the full price is shown with status 1.
                payAmount = originalPrice;
                view.showPrice(payAmount, "无优惠券可用", 1);
            }
        } else {
            // The user declined the coupon: full price with status 2.
            payAmount = originalPrice;
            view.showPrice(payAmount, "不使用优惠券", 2);
        }
    }

    /**
     * Token and lid are read from the user singleton at each request, so each request uses the
     * values held at that moment.
     */
    private String getUserToken() {
        return UserInfoManager.getInstance().getUserToken();
    }

    private String getUserLid() {
        return UserInfoManager.getInstance().getUserLid2();
    }

}
