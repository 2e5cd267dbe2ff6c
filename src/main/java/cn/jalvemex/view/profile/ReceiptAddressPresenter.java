/*
 * Loads the user's first saved delivery address into the form and saves the form back, either
 * adding a new address or updating the loaded one. addressLid links the two steps. It is set only
 * when loadAddress finds at least one address, and saveAddress uses it to choose between the add
 * and save requests. All requests read the token and lid from UserInfoManager, run on the io
 * scheduler and report on the main thread.
 */
package cn.jalvemex.view.profile;

import android.text.TextUtils;

import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.model.bean.ExpressAddress;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.model.net.response.BaseRespMsg;
import cn.jalvemex.model.net.response.ExpressAddressListRespMsg;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceiptAddressPresenter {

  ReceiptAddressContract.ReceiptAddressView view;
  XlhService service;
  /**
   * Null means no stored address is known, so the next save adds instead of updating.
   */
  String addressLid = null;

  public ReceiptAddressPresenter(ReceiptAddressActivity receiptAddressActivity,
      XlhService xlhService) {
    view = receiptAddressActivity;
    service = xlhService;
  }

  public void loadAddress() {
    // Errors are ignored, so after a failed load onReady is not called and addressLid stays
    // unchanged.
    service.getCreditsExpressAddressList(getUserToken(), getUserLid()).subscribeOn(Schedulers.io()).observeOn(
        AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
      @Override
      public void onCompleted() {
      }

      @Override
      public void onError(Throwable e) {
      }

      @Override
      public void onNext(Object o) {
        handleAddressList((ExpressAddressListRespMsg) o);
      }

      public void handleAddressList(ExpressAddressListRespMsg msg) {
        if (msg.getStatusCode() == 200) {
          if (msg.getData().getAddress_list() != null
              && msg.getData().getAddress_list().size() > 0) {
            // Only the first entry is shown; any further addresses in the list are ignored.
            ExpressAddress address = msg.getData().getAddress_list().get(0);
            // This is the only branch of the reply handler that does not call onReady.
            view.showAddress(address.getConsignee(), address.getMobile(), address.getAddress());
            addressLid = address.getAddress_lid();
          } else {
            view.onReady();
          }
        } else {
          view.onReady();
        }
      }
    });
  }

  public void saveAddress() {

    String consignee = view.getConsignee();
    String mobile = view.getMobile();
    String address = view.getAddress();

    // Fields are checked in order and only the first empty one is reported. An empty consignee and
    // an empty mobile report just the consignee.
    if (TextUtils.isEmpty(consignee)) {
      view.showConsigneeEmptyError();
    } else if (TextUtils.isEmpty(mobile)) {
      view.showPhoneEmptyError();
    } else if (TextUtils.isEmpty(address)) {
      view.showDetailAddressEmptyError();
    } else {
      // TextUtils.isEmpty treats null and "" alike, so an empty lid from the server also leads to
      // an add.
      if (TextUtils.isEmpty(addressLid)) {
        // Every way the add request can end, whether success, non-200 or error, hides this dialog
        // again.
        view.showSavingDialog();
        service.addCreditsExpressAddress(getUserToken(), getUserLid(), consignee, mobile, address).subscribeOn(
            Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
            view.onAddFailure();
            view.hideSavingDialog();
          }

          @Override
          public void onNext(Object o) {
            handleAddResponse((BaseRespMsg) o);
          }

          public void handleAddResponse(BaseRespMsg msg) {
            if (msg.getStatusCode() == 200) {
              view.onAddSuccess();
            } else {
              view.onAddFailure();
            }
            view.hideSavingDialog();
          }
        });
      } else {
        // Nothing here sets addressLid after a successful add, so a second save without reloading
        // sends another add.
        service.saveCreditsExpressAddress(getUserToken(), getUserLid(), addressLid, consignee,
            mobile, address).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
            view.onUpdateFailure();
            view.hideSavingDialog();
          }

          @Override
          public void onNext(Object o) {
            handleSaveResponse((BaseRespMsg) o);
          }

          public void handleSaveResponse(BaseRespMsg msg) {
            if (msg.getStatusCode() == 200) {
              view.onUpdateSuccess();
            } else {
              view.onUpdateFailure();
            }
            view.hideSavingDialog();
          }
        });
      }
    }
  }

  private String getUserToken() {
    return UserInfoManager.getInstance().getUserToken();
  }

  private String getUserLid() {
    return UserInfoManager.getInstance().getUserLid2();
  }
}
