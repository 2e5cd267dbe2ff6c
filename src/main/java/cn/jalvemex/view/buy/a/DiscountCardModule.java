/*
 * Carries the DiscountCardActivity and user token given at construction. It provides both the
 * activity and a new DiscountCardPresenter built from them with the injected XlhService.
 */
package cn.jalvemex.view.buy.a;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.buy.DiscountCardActivity;
import cn.jalvemex.view.buy.DiscountCardPresenter;

public class DiscountCardModule {
	private DiscountCardActivity activity;
	private String userToken;

	public DiscountCardModule(DiscountCardActivity discountCardActivity,String userToken) {
		this.activity = discountCardActivity;
		this.userToken = userToken;
	}

	DiscountCardPresenter providePresenter(XlhService service) {
		return new DiscountCardPresenter(service, activity,userToken);
	}

	DiscountCardActivity provideActivity() {
		return activity;
	}
}
