/*
 * Declares injection of an exchange order activity's dependencies within the activity scope.
 */
package cn.jalvemex.view.point.factory;

import cn.jalvemex.ui.activity.ActivityScope;
import cn.jalvemex.view.point.exchange.ExchangeOrderActivity;

@ActivityScope
public interface ExchangeOrderComponent {
       void inject(ExchangeOrderActivity activity);
}
