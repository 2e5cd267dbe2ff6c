/*
 * Keeps a button-state view and an enabled flag given at construction and passes both, with a
 * service, to new button presenters.
 */
package cn.jalvemex.view.point.factory;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.point.exchange.ExchangeButtonPresenter;
import cn.jalvemex.view.point.exchange.ExchangeContract;

public class ExchangeResultModule {
    public ExchangeContract.ButtonStateView view;
    boolean enabled;
    public ExchangeResultModule(ExchangeContract.ButtonStateView view,boolean enabled){
        this.view = view;
        this.enabled = enabled;
    }
    /**
     * Each call creates a separate presenter; the enabled flag is fixed at construction, so every
     * presenter built here gets the same value.
     */
    ExchangeButtonPresenter providePresenter(XlhService xlhService){
         return new ExchangeButtonPresenter(view,xlhService,enabled);
    }
    ExchangeContract.ButtonStateView getView(){
        return view;
    }
}
