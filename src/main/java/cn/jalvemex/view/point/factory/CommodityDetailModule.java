/*
 * Holds the order view and commodity detail given at construction and combines them with a
 * caller-supplied service to build exchange presenters.
 */
package cn.jalvemex.view.point.factory;

import cn.jalvemex.model.bean.CreditsCommodityDetail;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.point.exchange.ExchangeOrderContract;
import cn.jalvemex.view.point.exchange.ExchangePresenter;

public class CommodityDetailModule {
    public ExchangeOrderContract.OrderView view;
    private CreditsCommodityDetail commodity;
    public CommodityDetailModule(ExchangeOrderContract.OrderView view,CreditsCommodityDetail commodity){
        this.view = view;
        this.commodity = commodity;
    }
    /**
     * Builds a new presenter on each call; the view and commodity stay fixed, and only the service
     * argument can differ between calls.
     */
    ExchangePresenter providePresenter(XlhService xlhService){
         return new ExchangePresenter(view,xlhService,commodity);
    }
    ExchangeOrderContract.OrderView getView(){
        return view;
    }
}
