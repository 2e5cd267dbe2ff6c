/*
 * Stores the index View2 view and, given a service, builds an index presenter that callers see
 * only through the contract's Presenter type.
 */
package cn.jalvemex.view.point.factory;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.point.exchange.ExchangeIndexContract;
import cn.jalvemex.view.point.exchange.ExchangeIndexPresenter;

public class ExchangeIndexModule {
    public ExchangeIndexContract.View2 view;
    public ExchangeIndexModule(ExchangeIndexContract.View2 view){
        this.view =view;
    }
    /**
     * Each call returns a new presenter bound to the stored view and the passed service.
     */
    ExchangeIndexContract.Presenter providePresenter(XlhService xlhService){
        return new ExchangeIndexPresenter(view, xlhService);
    }
    ExchangeIndexContract.View2 getView(){
        return view;
    }
}
