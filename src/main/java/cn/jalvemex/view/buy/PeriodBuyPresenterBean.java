/*
 * Subclass of PeriodBuyPresenter built only through newInstance, which stores the given Context
 * and then runs an empty init step.
 */
package cn.jalvemex.view.buy;

import android.content.Context;

public final class PeriodBuyPresenterBean extends PeriodBuyPresenter {

	private Context context;

	private PeriodBuyPresenterBean(Context context) {
		this.context = context;
		init();
	}

	public static PeriodBuyPresenterBean newInstance(Context context) {
		return new PeriodBuyPresenterBean(context);
	}

	// Nothing to inject for this bean
	private void init() {
	}
}
