/*
 * Fetches card pages for one card group and hands them to the view. load starts at page 1 with the
 * view's page size, and loadCards serves every later page; the request runs on the io scheduler
 * and its result is handled on the main thread. Only a successful, non-empty page reaches the
 * view, as new cards plus the total owned count.
 */
package cn.jalvemex.view.point;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.model.net.response.CardGroupDetailRespMsg;

import com.tencent.bugly.crashreport.CrashReport;

import rx.schedulers.Schedulers;

public class CardGroupDetailPresenterImpl implements  CardGroupDetailContract.CardGroupDetailPresenterContract {


    CardGroupDetailContract.CardGroupDetailView view;
    XlhService service;

    public CardGroupDetailPresenterImpl(CardGroupDetailContract.CardGroupDetailView view, XlhService service) {
        this.view = view;
        this.service = service;
    }

    @Override
    public void load() {
        loadCards(1,view.getPageSize());
    }

    @Override
    public void loadCards(int page, int pageSize) {

        service.getCardList(getUserToken(),getUserLid(),view.getCardGroupLid(),page,pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CardGroupDetailRespMsg>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only reported to the crash reporter; the view is not told.
                        CrashReport.postCatchedException(e);
                    }

                    @Override
                    public void onNext(CardGroupDetailRespMsg cardGroupDetailRespMsg) {
                        handleCards(cardGroupDetailRespMsg);
                    }
                });
    }

    /**
     * A non-200 status, a null body, or an empty or null list is silently dropped, so an empty
     * last page leaves the view unchanged.
     */
    private void  handleCards(CardGroupDetailRespMsg msg){
        //显示，并增加数目
        if(msg.getStatusCode() == 200
                && msg.getData() != null
                && msg.getData().getCard_list() != null
                && msg.getData().getCard_list().size() > 0) {
            view.addCards(msg.getData().getCard_list());
            view.showCount(msg.getData().getCard_quantity());
        }

    }

    private String getUserToken() {
        return  UserInfoManager.getInstance().getUserToken();
    }

    private String getUserLid() {
        return  UserInfoManager.getInstance().getUserLid2();

    }

}
