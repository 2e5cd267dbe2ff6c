/*
 * Holds the BuyClassActivity being built and hands it out to the generated factories, along with
 * presenters made from the app-level service, session and preferences.
 */
package cn.jalvemex.view.buy.a;

import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.utils.PreferenceHelper;
import cn.jalvemex.view.buy.BuyClassActivity;
import cn.jalvemex.view.buy.BuyClassPresenter;

public class BuyClassModule {

	public BuyClassActivity activity;

	public BuyClassModule(BuyClassActivity activity) {
		this.activity = activity;
	}

	/**
	 * Builds a new presenter on every call, bound to this module's activity.
	 */
	BuyClassPresenter providePresenter(XlhService service, UserInfoManager userInfoManager, PreferenceHelper prefs) {
		return new BuyClassPresenter(activity, service, userInfoManager, prefs);
	}

	BuyClassActivity provideActivity() {
		return activity;
	}
}
