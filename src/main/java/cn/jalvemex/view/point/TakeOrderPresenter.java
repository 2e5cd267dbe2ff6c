/*
 * Implements the empty take order presenter contract and keeps the view passed to its constructor.
 */
package cn.jalvemex.view.point;

import cn.jalvemex.model.net.XlhService;

public class TakeOrderPresenter implements TakeOrderContract.TakeOrderPresenterContract {


    TakeOrderContract.TakeOrderView view;

    public TakeOrderPresenter(TakeOrderContract.TakeOrderView view, XlhService xlhService) {

        this.view = view;

    }

}
