/*
 * Activity-scoped component contract; its single method injects a DiscountCardActivity's
 * dependencies.
 */
package cn.jalvemex.view.buy.a;

import cn.jalvemex.ui.activity.ActivityScope;
import cn.jalvemex.view.buy.DiscountCardActivity;

@ActivityScope public interface DiscountCardComponent {
	void inject(DiscountCardActivity discountCardActivity);
}
