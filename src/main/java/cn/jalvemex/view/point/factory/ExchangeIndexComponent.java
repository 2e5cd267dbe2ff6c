/*
 * Declares injection of an exchange index activity's dependencies within the activity scope.
 */
package cn.jalvemex.view.point.factory;

import cn.jalvemex.ui.activity.ActivityScope;
import cn.jalvemex.view.point.exchange.ExchangeIndexActivity;

@ActivityScope
public interface ExchangeIndexComponent {
    void inject(ExchangeIndexActivity exchangeIndexActivity);
}
