/*
 * Loads one page of exchangeable commodities for the points-exchange index screen and reports the
 * outcome to its View2. loadList sends the user token, page and page size to the service, runs the
 * request on the io scheduler and delivers results on the Android main thread. There, an anonymous
 * subscriber turns success, a non-200 status or an error into view calls. updatePoint just
 * forwards a point value to the view.
 */
package cn.jalvemex.view.point.exchange;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.model.net.HttpResultFunc;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.model.net.response.CreditsCommodityListRespMsg;

import rx.schedulers.Schedulers;

public class ExchangeIndexPresenter implements ExchangeIndexContract.Presenter {

    ExchangeIndexContract.View2 view;
    XlhService service;

    public ExchangeIndexPresenter(ExchangeIndexContract.View2 view, XlhService service) {
        this.view = view;
        this.service = service;
    }

    public void loadList(final int page, final int pageSize) {
        // Only the first page shows the loading indicator, so later pages load without hiding the
        // current content.
        if (page == 1) {
            view.showLoading();
        }
        service.getCreditsCommodityList(getToken(), page, pageSize)
                .flatMap(new HttpResultFunc())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber(){

                    @Override
                    public void onNext(Object o) {
                        // The subscriber is raw, so each item arrives as Object and is cast to the
                        // list response type.
                        handleResult((CreditsCommodityListRespMsg)o);
                    }

                    @Override
                    public void onCompleted() {
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.showError();
                    }

                    public void handleResult(CreditsCommodityListRespMsg respMsg) {
                        if (respMsg.getStatusCode() == 200) {
                            // A 200 status with null data shows nothing; onCompleted still hides
                            // the loading indicator.
                            if (respMsg.getData() != null) {
                                //显示数据
                                view.showContent(
                                        respMsg.getData().getCredits_commodity_list(),
                                        respMsg.getData().getBanner_images_list());
                            }
                        } else {
                            view.showError();
                        }
                    }
                });
    }

    public void updatePoint(int point) {
        view.showPoint(point);
    }

    /**
     * The token is read from UserInfoManager on every request rather than kept in the presenter.
     */
    private String getToken() {
        return UserInfoManager.getInstance().getUserToken();
    }
}
