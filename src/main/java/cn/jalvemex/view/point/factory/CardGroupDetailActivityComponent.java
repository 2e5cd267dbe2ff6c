/*
 * Activity-scoped component interface whose inject method fills a CardGroupDetailActivity;
 * DaggerCardGroupDetailActivityComponent implements it.
 */
package cn.jalvemex.view.point.factory;

import cn.jalvemex.ui.activity.ActivityScope;
import cn.jalvemex.view.point.CardGroupDetailActivity;

@ActivityScope
public interface CardGroupDetailActivityComponent  {

    /**
     * 注入Activity
     *
     * @param cardGroupDetailActivity 注入目标
     */
    void inject(CardGroupDetailActivity cardGroupDetailActivity);
}
