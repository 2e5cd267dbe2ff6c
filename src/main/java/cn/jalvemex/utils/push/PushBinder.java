/*
 * Binds or unbinds this device's JPush registration ID to a user on the app server, and keeps the
 * bind flag in UserInfoManager in step. The current-device methods read the registration ID and
 * return false when it is empty; otherwise they delegate to the two-argument methods. Those send
 * the request on the IO scheduler and return true at once, so true only means a request was sent.
 * The flag changes later on the main thread, and only for a 200 response.
 */
package cn.jalvemex.utils.push;

import android.text.TextUtils;

import cn.jalvemex.XlhApplication;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.model.net.response.BaseRespMsg;
import cn.jpush.android.api.JPushInterface;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PushBinder {

  /**
   * Created eagerly when the class loads, so getInstance always returns this same instance.
   */
  private static PushBinder instance = new PushBinder();

  public static PushBinder getInstance() {
    return instance;
  }

  private PushBinder() {
  }


  public boolean bindCurrentDevice(String uid) {
    String registrationID = JPushInterface.getRegistrationID(XlhApplication.getAppContext());
    if (!TextUtils.isEmpty(registrationID)) {
      return bindDevice2(uid, registrationID);
    }
    return false;
  }

  public boolean bindDevice2(final String uid, String deviceToken) {
    // Only the token is required here. An empty uid still sends the request, but a 200 response
    // then leaves the bind flag unset.
    if (TextUtils.isEmpty(deviceToken)) {
      return false;
    }
    Subscriber subscriber = new Subscriber<BaseRespMsg>() {
      @Override
      public void onCompleted() {

      }

      // A failed request changes nothing, so the bind flag keeps its previous value.
      @Override
      public void onError(Throwable e) {

      }

      @Override
      public void onNext(BaseRespMsg baseRespMsg) {
        handleBindResponse(baseRespMsg);
      }

      public void handleBindResponse(BaseRespMsg response) {
        if (response.getStatusCode() == 200 && !TextUtils.isEmpty(uid)) {
          UserInfoManager.getInstance().setBindDeviceToken(true);
        }
      }
    };
    XlhApi.getInstance().getXlhService().bindDevice(uid, deviceToken)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(subscriber);
    return true;
  }


  /**
   * unbind device token 解除token绑定
   */
  public boolean unbindCurrentDevice(String uid) {
    String registrationID = JPushInterface.getRegistrationID(XlhApplication.getAppContext());
    if (!TextUtils.isEmpty(registrationID)) {
      return unbindDevice2(uid, registrationID);
    }
    return false;
  }

  public boolean unbindDevice2(String uid, String deviceToken) {
    // Unlike binding, an empty uid also returns false without sending anything.
    if (TextUtils.isEmpty(deviceToken) || TextUtils.isEmpty(uid)) {
      return false;
    }
    Subscriber subscriber = new Subscriber<BaseRespMsg>() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onError(Throwable e) {

      }

      @Override
      public void onNext(BaseRespMsg baseRespMsg) {
        handleUnbindResponse(baseRespMsg);
      }

      public void handleUnbindResponse(BaseRespMsg response) {
        // The flag is cleared only when it is currently set; a 200 for a device not marked as
        // bound changes nothing.
        if (response.getStatusCode() == 200 && UserInfoManager.getInstance().isBindDeviceToken2()) {
          UserInfoManager.getInstance().setBindDeviceToken(false);
        }
      }
    };
    XlhApi.getInstance().getXlhService().unbindDevice(uid, deviceToken)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(subscriber);
    return true;
  }

}
