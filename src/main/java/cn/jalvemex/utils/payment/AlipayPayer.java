/*
 * Runs an Alipay payment and then asks the app server to confirm it. pay2 stores the trade number,
 * assembles the signed order string and calls the Alipay PayTask on a new thread. The result
 * string comes back to the handler as a message with what = 1. The handler treats status 9000 or
 * 8000 as finished and calls onPayFinished, which queries the one-time or periodic result
 * endpoint, chosen by the constructor flag, with the stored trade number. The response handlers
 * then post an OrderResultEvent or PayEvent on RxBus. pay2 must run before any result arrives,
 * since outTradeNo is set only there.
 */
package cn.jalvemex.utils.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.exception.ErrorCodeException;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.model.net.response.PeriodPayResultRespMsg;
import cn.jalvemex.model.net.response.VipInfoRespMsg;
import cn.jalvemex.utils.DebugLog;
import cn.jalvemex.utils.eventbus.RxBus;
import cn.jalvemex.utils.eventbus.event.OrderResultEvent;
import cn.jalvemex.utils.eventbus.event.PayEvent;

import com.alipay.sdk.app.PayTask;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 支付宝
 */
public class AlipayPayer {

  private boolean periodic;

  private String outTradeNo;

  private Activity activity;

  public AlipayPayer(Context context, boolean periodic) {
    // The context is cast to Activity, so passing any other Context throws ClassCastException
    // here. Both PayTask and the broadcast use this activity.
    activity = (Activity) context;
    this.periodic = periodic;
  }

  /**
   * Created during construction with the no-argument Handler constructor, so it binds to the
   * constructing thread's Looper. Constructing the payer on a thread without a Looper fails, and
   * results are handled on the constructing thread, normally the main thread.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 1: {
          AlipayResult payResult = new AlipayResult((String) msg.obj);
          payResult.parse();
          String resultStatus = payResult.getResultStatus();
          DebugLog.debug(payResult.toString());
          // 判断resultStatus 为9000则代表支付成功
          if (TextUtils.equals(resultStatus, "9000")) {
            // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
            onPayFinished(true);
          } else if (TextUtils.equals(resultStatus, "8000")) {
            // 判断resultStatus 为非"9000"则代表可能支付失败
            // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
            onPayFinished(true);
          } else {
            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
            onPayFinished(false);
          }
          // Sent after every result, success or not. At this point onPayFinished has only started
          // its server request, so receivers cannot rely on the confirmation having arrived.
          LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("cn.jalvemex.buy_over"));
          break;
        }
        case 2: {
          Toast.makeText(activity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
          break;
        }
        default:
          break;
      }
    }
  };

  /**
   * call alipay sdk pay. 调用SDK支付
   */
  public void pay2(String ali_sign, String ali_signInfo, String ali_outTradeNo) {
    this.outTradeNo = ali_outTradeNo;
    String sign = ali_sign;
    try {
      // If encoding fails, the raw signature is kept. UTF-8 is always supported in Java, so in
      // practice the encoded form is used.
      sign = URLEncoder.encode(sign, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    // Example: signInfo a=1 and sign x+y give a=1&sign="x%2By"&sign_type="RSA". The signature is
    // quoted and the sign type comes last.
    final String payInfo = ali_signInfo + "&sign=\"" + sign + "\"&" + getSignType();
    Runnable payRunnable = new Runnable() {

      @Override
      public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(activity);
        // 调用支付接口，获取支付结果
        String result = alipay.pay(payInfo, true);
        // The result is handed to the handler so that parsing, the server check and the broadcast
        // run on the handler's thread instead of this worker thread.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        handler.sendMessage(msg);
      }
    };

    // 必须异步调用
    Thread payThread = new Thread(payRunnable);
    payThread.start();
  }


  /**
   * 支付完成前端验证授权
   */
  private void onPayFinished(final boolean isSuccess) {
    // Failed or cancelled payments stop here with no server check and no RxBus event; only the
    // broadcast in the handler tells listeners.
    if (!isSuccess) {
      return;
    }
    XlhService xlhService = XlhApi.getInstance().getXlhService();
    Subscriber periodicSubscriber = new Subscriber<PeriodPayResultRespMsg>() {

      @Override
      public void onCompleted() {

      }

      @Override
      public void onError(Throwable e) {
        // Network errors are reported with code 0 and an empty status text, and no PayEvent is
        // posted in that case.
        CrashReport.postCatchedException(new ErrorCodeException("period_alipay", 0, "", e.getMessage()));
        AppLogger.logError(e);
      }

      @Override
      public void onNext(PeriodPayResultRespMsg respMsg) {
        handlePeriodResult(respMsg);
      }
    };

    Observer subscriber = new Observer<VipInfoRespMsg>() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onError(Throwable e) {
        CrashReport.postCatchedException(new ErrorCodeException("alipay", 0, "", e.getMessage()));
        AppLogger.logError(e);
      }

      @Override
      public void onNext(VipInfoRespMsg respMsg) {
        handleVipResult(respMsg);
      }
    };

    // Both requests run on the IO scheduler and deliver on the main thread, where the handle
    // methods post their events.
    if (periodic) {
      xlhService.checkPeriodAlipayResult(getUserToken(), this.outTradeNo)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(periodicSubscriber);
    } else {
      xlhService.checkAliPayResult(getUserToken(), this.outTradeNo)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(subscriber);
    }
  }

  private String getUserToken() {
    return UserInfoManager.getInstance().getUserToken();
  }

  private void handlePeriodResult(PeriodPayResultRespMsg respMsg) {
    // Status 200 posts PayEvent with 1. Any other status is reported to Bugly with its code and
    // text and posts PayEvent with 0.
    if (respMsg.getStatusCode() == 200) {
      RxBus.getInstance().post(new PayEvent(1, respMsg));
    } else {
      CrashReport.postCatchedException(new ErrorCodeException("period_alipay", respMsg.getStatusCode(), respMsg.getStatusText(), null));
      RxBus.getInstance().post(new PayEvent(0, respMsg));
    }
  }

  private void handleVipResult(VipInfoRespMsg respMsg) {
    // Follows the same rule as handlePeriodResult, but uses OrderResultEvent for one-time
    // payments.
    if (respMsg.getStatusCode() == 200) {
      RxBus.getInstance().post(new OrderResultEvent(1, respMsg));
    } else {
      CrashReport.postCatchedException(new ErrorCodeException("alipay", respMsg.getStatusCode(), respMsg.getStatusText(), null));
      RxBus.getInstance().post(new OrderResultEvent(0, respMsg));
    }
  }

  /**
   * get the sign type we use. 获取签名方式
   */
  public String getSignType() {
    // Returned as a ready query fragment with the value quoted, so pay2 appends it as is.
    return "sign_type=\"RSA\"";
  }

}
