/*
 * Holds the points view and gives it to the provider factories, either as it is or inside a new
 * MyPointPresenter together with an XlhService.
 */
package cn.jalvemex.view.point.factory;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.point.MyPointContract;
import cn.jalvemex.view.point.MyPointPresenter;

public class MyPointModule {
    public MyPointContract.MyPointView view;
    public MyPointModule(MyPointContract.MyPointView view){
        this.view = view;
    }

    /**
     * Builds one new presenter per call.
     */
    MyPointContract.MyPointPresenterContract providePresenterImpl(XlhService xlhService){
        return new MyPointPresenter(view, xlhService);
    }

    MyPointContract.MyPointView provideView(){
        return view;
    }
}
