/*
 * Declares injection of an exchange detail activity's dependencies within the activity scope.
 */
package cn.jalvemex.view.point.factory;

import cn.jalvemex.ui.activity.ActivityScope;
import cn.jalvemex.view.point.exchange.ExchangeDetailActivity;

@ActivityScope
public interface ExchangeDetailComponent {
     void inject(ExchangeDetailActivity activity);
}
