/*
 * Take-order screen that sets its layout, then builds a dependency component from the app
 * component and a module wrapping this view and injects into itself.
 */
package cn.jalvemex.view.point;

import android.os.Bundle;

import cn.jalvemex.R;
import cn.jalvemex.ui.activity.BaseActivity;
import cn.jalvemex.view.point.factory.TakeOrderComponentImpl;
import cn.jalvemex.view.point.factory.TakeOrderModule;

public class TakeOrderActivity extends BaseActivity implements TakeOrderContract.TakeOrderView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_take_order);

        // Injection follows setContentView, after the parent onCreate.
        TakeOrderComponentImpl.builder()
                .appComponent(getAppComponent())
                .module(new TakeOrderModule(this))
                .build()
                .inject(this);
    }
}
