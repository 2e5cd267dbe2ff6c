/*
 * Starts a WeChat payment from an order the server has already prepared. The constructor registers
 * the app id from the order data with a new IWXAPI, so the response and its data must be non-null.
 * pay saves that app id under "wechat_app_id", copies the order fields into a PayReq and sends it.
 * A false return from sendReq is reported to Bugly with whether WeChat is installed, whether its
 * API level reaches PAY_SUPPORTED_SDK_INT, and that level. The payment outcome itself is not
 * handled here.
 */
package cn.jalvemex.utils.payment;

import android.content.Context;

import cn.jalvemex.exception.WeixinPayException;
import cn.jalvemex.model.net.response.WechatPayRespMsg;
import cn.jalvemex.utils.DebugLog;
import cn.jalvemex.utils.PreferenceHelper;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付
 */
public class WechatPayer {

  private IWXAPI api;

  private Context context;

  private WechatPayRespMsg orderResponse;

  public WechatPayer(Context context, WechatPayRespMsg orderResponse) {
    this.context = context;
    api = WXAPIFactory.createWXAPI(context, null);
    api.registerApp(orderResponse.getData().getAppId());
    this.orderResponse = orderResponse;
  }

  public void pay() {
    PreferenceHelper.getInstance(context).putString("wechat_app_id", orderResponse.getData().getAppId());
    DebugLog.debug("wechat " + orderResponse.getData().toString());
    PayReq req2 = new PayReq();
    req2.appId = orderResponse.getData().getAppId();
    req2.partnerId = orderResponse.getData().getPartnerId();
    req2.packageValue = orderResponse.getData().getPackageValue();
    req2.prepayId = orderResponse.getData().getPrepayId();
    req2.nonceStr = orderResponse.getData().getNonceStr();
    // PayReq takes the timestamp as a String, so it is converted to its decimal text.
    req2.timeStamp = orderResponse.getData().getTimeStamp() + "";
    req2.sign = orderResponse.getData().getSign();
    if (!api.sendReq(req2)) {
      CrashReport.postCatchedException(new WeixinPayException(api.isWXAppInstalled(), api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT, api.getWXAppSupportAPI()));
    }
  }

  public boolean isWechatInstalled() {
    return api.isWXAppInstalled();
  }


}
