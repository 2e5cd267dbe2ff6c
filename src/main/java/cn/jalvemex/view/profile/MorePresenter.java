/*
 * Presenter for the More screen. When attached, it keeps the view cast to MoreActivity and fetches
 * the XlhService from XlhApi, and does nothing further.
 */
package cn.jalvemex.view.profile;

import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.mvp.PresenterAttacher;

import org.androidannotations.annotations.EBean;

@EBean
public class MorePresenter extends PresenterAttacher {

    private MoreActivity activity;
    private XlhService service;

    @Override
    public void onPresenterAttached() {
        super.onPresenterAttached();
        activity = (MoreActivity) view;
        service = XlhApi.getInstance().getXlhService();
    }
}
