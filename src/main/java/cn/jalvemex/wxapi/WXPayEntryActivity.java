/*
 * Receives the WeChat SDK's answer to a payment and turns it into app events. The SDK handle uses
 * the app id kept in preferences, and each intent, at creation or through onNewIntent, is passed
 * to it so that it can call onResp. A successful pay answer starts checkOrder, which reads the
 * saved order id and period flag, asks the server on an IO thread and posts the outcome on the
 * main thread. Every pay answer, paid or not, also sends the local "buy_over" broadcast before the
 * activity finishes.
 */
package cn.jalvemex.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.model.net.response.PeriodPayResultRespMsg;
import cn.jalvemex.model.net.response.VipInfoRespMsg;
import cn.jalvemex.utils.PreferenceHelper;
import cn.jalvemex.utils.eventbus.RxBus;
import cn.jalvemex.utils.eventbus.event.OrderResultEvent;
import cn.jalvemex.utils.eventbus.event.PayEvent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Where WeChat hands back the result of a payment that WechatPayer started. A paid answer is
 * checked with the server for the order saved when it was created, and the result is posted as
 * AlipayPayer posts its own (PayEvent for a period order, OrderResultEvent otherwise); the buy
 * screens are then told the payment is over.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If no id was saved under "wechat_app_id", null is passed to the SDK.
        api = WXAPIFactory.createWXAPI(this, PreferenceHelper.getInstance(this).getString("wechat_app_id", null));
        // When the SDK does not take the intent, onResp will never be called, so the activity
        // closes at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the intent just handed to the SDK.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Answers of other types skip both the check and the broadcast but still finish the
        // activity below.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Cancelled or failed payments skip the server check yet still send the broadcast.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                checkOrder();
            }
            // checkOrder only subscribes, so this broadcast goes out before the server's answer
            // and its event arrive.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("cn.jalvemex.buy_over"));
        }
        finish();
    }

    private void checkOrder() {
        PreferenceHelper prefs = PreferenceHelper.getInstance(this);
        // May be null if no order id was saved; it is sent to the server as is.
        String orderId = prefs.getString("wechat_order_id", null);
        String token = UserInfoManager.getInstance().getUserToken();
        XlhService service = XlhApi.getInstance().getXlhService();
        // The flag is cleared before the request, so the next payment is treated as a period order
        // only if the flag is set again.
        if (prefs.getBoolean("wechat_buy_period_sku", false)) {
            prefs.putBoolean("wechat_buy_period_sku", false);
            service.checkPeriodWechatResult(token, orderId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<PeriodPayResultRespMsg>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure only a log entry is made; no event is posted, so
                            // listeners hear nothing.
                            AppLogger.logError(e);
                        }

                        @Override
                        public void onNext(PeriodPayResultRespMsg respMsg) {
                            // Status 200 gives 1 and any other, such as 1601, gives 0; the whole
                            // response rides along in the event.
                            RxBus.getInstance().post(new PayEvent(respMsg.getStatusCode() == 200 ? 1 : 0, respMsg));
                        }
                    });
        } else {
            service.checkWechatPayResult(token, orderId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<VipInfoRespMsg>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            AppLogger.logError(e);
                        }

                        @Override
                        public void onNext(VipInfoRespMsg respMsg) {
                            RxBus.getInstance().post(new OrderResultEvent(respMsg.getStatusCode() == 200 ? 1 : 0, respMsg));
                        }
                    });
        }
    }
}
