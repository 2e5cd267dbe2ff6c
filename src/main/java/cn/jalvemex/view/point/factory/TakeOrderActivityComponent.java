/*
 * Activity-scoped component interface whose inject method fills a TakeOrderActivity.
 */
package cn.jalvemex.view.point.factory;

import cn.jalvemex.ui.activity.ActivityScope;
import cn.jalvemex.view.point.TakeOrderActivity;

@ActivityScope
public interface TakeOrderActivityComponent {
    /**
     * 注入Activity
     *
     * @param takeOrderActivity 注入目标
     */
    void inject(TakeOrderActivity takeOrderActivity);
}
