package cn.jalvemex.view.point.factory;

import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.point.exchange.ExchangeIndexContract;
import cn.jalvemex.view.point.exchange.ExchangeIndexPresenter;

/**
 * Keeps the view so every presenter it creates is bound to it.
 */
public class ExchangeIndexModule {
    public ExchangeIndexContract.View2 view;
    public ExchangeIndexModule(ExchangeIndexContract.View2 view){
        this.view =view;
    }
    /**
     * The presenter is built on the service from XlhApi.getInstance(), not on the xlhService
     * argument.
     */
    ExchangeIndexContract.Presenter providePresenter(XlhService xlhService){
        return new ExchangeIndexPresenter(view, XlhApi.getInstance().getLocalXlhService());
    }
    ExchangeIndexContract.View2 getView(){
        return view;
    }
}
