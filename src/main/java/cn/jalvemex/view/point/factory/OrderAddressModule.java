/*
 * Keeps the order address view and supplies it to the provider factories, either directly or
 * inside a new OrderAddressPresenter built with an XlhService.
 */
package cn.jalvemex.view.point.factory;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.point.OrderAddressContract;
import cn.jalvemex.view.point.OrderAddressPresenter;

public class OrderAddressModule {
    public OrderAddressContract.OrderAddressView view;
    public OrderAddressModule(OrderAddressContract.OrderAddressView view){
        this.view = view;
    }

    /**
     * Each call builds a separate presenter on the shared view.
     */
    OrderAddressContract.OrderAddressPresenterContract providePresenterImpl(XlhService xlhService){
        return new OrderAddressPresenter(view, xlhService);
    }

    OrderAddressContract.OrderAddressView provideView(){
        return view;
    }
}
