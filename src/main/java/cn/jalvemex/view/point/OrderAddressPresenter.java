/*
 * Implements the empty order address presenter contract and keeps the view given to its
 * constructor in a package-private field.
 */
package cn.jalvemex.view.point;

import cn.jalvemex.model.net.XlhService;

public class OrderAddressPresenter implements OrderAddressContract.OrderAddressPresenterContract {


    OrderAddressContract.OrderAddressView view;

    public OrderAddressPresenter(OrderAddressContract.OrderAddressView view, XlhService xlhService) {

        this.view = view;

    }

}
