/*
 * Activity-scoped component whose inject method supplies a ConfirmBuyActivity's dependencies.
 */
package cn.jalvemex.view.buy.topic.di;

import cn.jalvemex.ui.activity.ActivityScope;
import cn.jalvemex.view.buy.topic.ConfirmBuyActivity;

@ActivityScope
public interface ConfirmBuyComponent {
  void inject(ConfirmBuyActivity confirmBuyActivity);
}
