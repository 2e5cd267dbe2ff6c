/*
 * Activity-scoped component interface whose single inject method fills a MyPointCardActivity.
 */
package cn.jalvemex.view.point.factory;

import cn.jalvemex.ui.activity.ActivityScope;
import cn.jalvemex.view.point.MyPointCardActivity;

@ActivityScope
public interface MyPointCardActivityComponent {

    /**
     * 注入Activity
     *
     * @param myPointCardActivity 注入目标
     */
    void inject(MyPointCardActivity myPointCardActivity);
}
