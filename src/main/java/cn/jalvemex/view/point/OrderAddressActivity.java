/*
 * Order address screen that sets its layout and then builds a dependency component from the app
 * component and a module wrapping this view, injecting into itself.
 */
package cn.jalvemex.view.point;

import android.os.Bundle;

import cn.jalvemex.R;
import cn.jalvemex.ui.activity.BaseActivity;
import cn.jalvemex.view.point.factory.OrderAddressComponentImpl;
import cn.jalvemex.view.point.factory.OrderAddressModule;

public class OrderAddressActivity extends BaseActivity implements OrderAddressContract.OrderAddressView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_address);

        // Injection runs after the layout is set.
        OrderAddressComponentImpl.builder()
                .appComponent(getAppComponent())
                .module(new OrderAddressModule(this))
                .build()
                .inject(this);

    }
}
