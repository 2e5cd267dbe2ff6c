/*
 * Keeps the take order view and supplies it to the provider factories, either directly or inside a
 * new TakeOrderPresenter built with an XlhService.
 */
package cn.jalvemex.view.point.factory;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.point.TakeOrderContract;
import cn.jalvemex.view.point.TakeOrderPresenter;

public class TakeOrderModule {
    public TakeOrderContract.TakeOrderView view;
    public TakeOrderModule(TakeOrderContract.TakeOrderView view){
        this.view = view;
    }

    /**
     * Each call builds a separate presenter on the shared view.
     */
    TakeOrderContract.TakeOrderPresenterContract providePresenterImpl(XlhService xlhService){
        return new TakeOrderPresenter(view, xlhService);
    }

    TakeOrderContract.TakeOrderView provideView(){
        return view;
    }
}
