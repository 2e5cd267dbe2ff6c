/*
 * Keeps the activity given at construction. Each providePresenter call creates a new
 * LoginPresenter bound to that activity and the supplied service.
 */
package cn.jalvemex.view.login.di;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.login.LoginActivity;
import cn.jalvemex.view.login.LoginPresenter;

public class LoginModule {
    public LoginActivity activity;

    public LoginModule(LoginActivity activity) {
        this.activity = activity;
    }

    LoginPresenter providePresenter(XlhService service) {
        return new LoginPresenter(activity, service);
    }

    LoginActivity provideActivity() {
        return activity;
    }
}
