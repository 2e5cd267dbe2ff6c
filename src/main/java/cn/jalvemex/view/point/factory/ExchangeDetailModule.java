/*
 * Keeps a View2 view and a detail key given at construction and pairs them with a service to build
 * exchange order presenters.
 */
package cn.jalvemex.view.point.factory;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.point.exchange.ExchangeOrderContract;
import cn.jalvemex.view.point.exchange.ExchangeOrderPresenter;

public class ExchangeDetailModule {
    public ExchangeOrderContract.View2 view;
    public String detailKey;
    public ExchangeDetailModule(ExchangeOrderContract.View2 view,String detailKey){
        this.view = view;
        this.detailKey = detailKey;
    }
    /**
     * Each call creates a new presenter and passes the stored key along unchanged.
     */
    ExchangeOrderPresenter providePresenter(XlhService xlhService){
         return new ExchangeOrderPresenter(view,xlhService,detailKey);
    }
    ExchangeOrderContract.View2 getView(){
        return view;
    }
}
