/*
 * Declares injection of an exchange result activity's dependencies within the activity scope.
 */
package cn.jalvemex.view.point.factory;

import cn.jalvemex.ui.activity.ActivityScope;
import cn.jalvemex.view.point.exchange.ExchangeResultActivity;

@ActivityScope
public interface ExchangeResultComponent {
    void inject(ExchangeResultActivity activity);
}
