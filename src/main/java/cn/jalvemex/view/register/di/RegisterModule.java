/*
 * Keeps the sign-up activity so each presenter it builds is bound to that screen and to the
 * service passed in.
 */
package cn.jalvemex.view.register.di;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.register.RegisterActivity;
import cn.jalvemex.view.register.RegisterPresenter;

/**
 * Holds the sign-up screen for its presenter.
 */
public class RegisterModule {
    private final RegisterActivity activity;

    public RegisterModule(RegisterActivity activity) {
        this.activity = activity;
    }

    /**
     * Makes a new presenter on every call.
     */
    RegisterPresenter providePresenter(XlhService service) {
        return new RegisterPresenter(activity, service);
    }
}
