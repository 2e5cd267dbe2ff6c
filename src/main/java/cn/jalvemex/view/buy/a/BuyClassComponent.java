/*
 * Activity-scoped component contract; its one method fills a BuyClassActivity's injected fields.
 */
package cn.jalvemex.view.buy.a;

import cn.jalvemex.ui.activity.ActivityScope;
import cn.jalvemex.view.buy.BuyClassActivity;

@ActivityScope public interface BuyClassComponent {
	void inject(BuyClassActivity activity);
}
