/*
 * Loads what an order screen needs by requesting the user's points and the commodity detail
 * together and zipping both responses into an ExchangeOrderInfo. The combined result is kept in
 * info and shown through ExchangeOrderContract.View2 on the Android main thread. getCommodity
 * reads that stored info afterwards.
 */
package cn.jalvemex.view.point.exchange;

import rx.Observable;
import rx.functions.Func2;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.model.bean.CreditsCommodityDetail;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.model.net.response.CreditsCommodityDetailRespMsg;
import cn.jalvemex.model.net.response.UserPointRespMsg;

import rx.schedulers.Schedulers;

public class ExchangeOrderPresenter {

    XlhService service;
    ExchangeOrderContract.View2 view;

    String commodityId;

    ExchangeOrderInfo info;

    public ExchangeOrderPresenter(ExchangeOrderContract.View2 view, XlhService service, String commodityId) {
        this.view = view;
        this.service = service;
        this.commodityId = commodityId;
    }

    public void loadData() {
        view.showLoading();

        // zip emits only after both requests have produced a response; if either fails, onError
        // hides the loading indicator and nothing else is shown.
        Observable.zip(service.getUserPoint(getToken(), getUserId()),
                service.getCreditsCommodityDetail(getToken(), commodityId),
                new Func2<UserPointRespMsg, CreditsCommodityDetailRespMsg, ExchangeOrderInfo>() {
            @Override
            public ExchangeOrderInfo call(UserPointRespMsg pointRespMsg, CreditsCommodityDetailRespMsg detailRespMsg) {
                return new ExchangeOrderInfo(pointRespMsg, detailRespMsg);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber(){

            @Override
            public void onNext(Object o) {
                showInfo((ExchangeOrderInfo)o);
            }

            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
            }

            public void showInfo(ExchangeOrderInfo info) {
                // Stored before the view calls so getCommodity works from here on; before any load
                // finishes, getCommodity throws because info is still null.
                ExchangeOrderPresenter.this.info = info;
                //显示商品信息
                view.showCommodity(info.getCommodityDetail());
                // The first argument is the user's card credits, and the flag is true when the
                // price is within them, e.g. price 150 with 200 credits gives true and with 100
                // gives false.
                view.showTotalPrice(
                        info.getCardCredits(), info.getCommodityDetail().getPrice() <= info.getCardCredits());
                view.hideLoading();
            }
        });
    }


    public boolean canExchange() {
        return true;
    }

    public CreditsCommodityDetail getCommodity() {
        return info.getCommodityDetail();
    }

    private String getToken() {
        return UserInfoManager.getInstance().getUserToken();
    }

    private String getUserId() {
        return UserInfoManager.getInstance().getUserLid2();
    }
}
