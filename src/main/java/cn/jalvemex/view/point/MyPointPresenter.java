/*
 * Loads the points screen in two chained steps. load requests the user's point total and, on
 * status 200, shows the header and the points and then requests the first page of card groups;
 * those are passed to the view, or the view's empty state is shown instead. Both requests read the
 * token and user id from UserInfoManager at call time, run on the io scheduler and report on the
 * main thread. Request errors go to CrashReport, and the view gets no error callback in any case.
 */
package cn.jalvemex.view.point;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.model.net.response.CardGroupRespMsg;
import cn.jalvemex.model.net.response.UserPointRespMsg;

import com.tencent.bugly.crashreport.CrashReport;

import rx.schedulers.Schedulers;

public class MyPointPresenter implements MyPointContract.MyPointPresenterContract {

    MyPointContract.MyPointView view;
    XlhService xlhService;

    public MyPointPresenter(MyPointContract.MyPointView view, XlhService xlhService) {
        this.view = view;
        this.xlhService = xlhService;
    }

    @Override
    public void load() {
        loadUserPoint();
    }

    @Override
    public void loadCards(int page, int pageSize) {
        // Work runs on the io scheduler and results are delivered on the scheduler from
        // AndroidSchedulers.mainThread(), so view calls happen there.
        xlhService.getCardGroupList(getUserToken(), getUserLid(), page, pageSize).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CardGroupRespMsg>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure the view is not called, so neither addCards nor showEmpty happens.
                CrashReport.postCatchedException(e);
            }

            @Override
            public void onNext(CardGroupRespMsg cardGroupRespMsg) {
                // Any other status is dropped without a report or a view call.
                if(cardGroupRespMsg.getStatusCode() == 200){
                    // A null list and a zero-size list both lead to showEmpty, so addCards never
                    // receives an empty list from this method.
                    if(cardGroupRespMsg.getData().getCard_group_list() == null || cardGroupRespMsg.getData().getCard_group_list().size() == 0){
                        view.showEmpty();
                    } else {
                        view.addCards(cardGroupRespMsg.getData().getCard_group_list());
                    }
                }
            }


        });
    }

    public void loadUserPoint(){
        xlhService.getUserPoint(getUserToken(), getUserLid())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<UserPointRespMsg>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    CrashReport.postCatchedException(e);
                }

                @Override
                public void onNext(UserPointRespMsg userPointRespMsg) {
                    if(userPointRespMsg.getStatusCode() == 200){
                        // The header is shown before the points and the page 1 request; page
                        // numbering starts at 1 here.
                        view.showHeader();
                        view.showPoints(userPointRespMsg.getData().getCard_credits());
                        loadCards(1, view.getPageSize());
                    } else {
                        // The status code goes into the message; for example, 401 gives "get user
                        // point error, errorcode is 401". showHeader is not called in this case,
                        // and no cards are requested.
                        CrashReport.postCatchedException(new PointException("get user point error, errorcode is " + userPointRespMsg.getStatusCode()));
                    }
                }
            });
    }


    private String getUserToken() {
        return UserInfoManager.getInstance().getUserToken();
    }

    private String getUserLid() {
        // The user id sent with both requests comes from getUserLid2.
        return UserInfoManager.getInstance().getUserLid2();
    }

}
