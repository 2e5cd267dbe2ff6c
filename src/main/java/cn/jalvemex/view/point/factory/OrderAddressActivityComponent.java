/*
 * Activity-scoped component interface whose inject method fills an OrderAddressActivity.
 */
package cn.jalvemex.view.point.factory;

import cn.jalvemex.ui.activity.ActivityScope;
import cn.jalvemex.view.point.OrderAddressActivity;

@ActivityScope
public interface OrderAddressActivityComponent {

    /**
     * 注入Activity
     *
     * @param orderAddressActivity 注入目标
     */
    void inject(OrderAddressActivity orderAddressActivity);
}
