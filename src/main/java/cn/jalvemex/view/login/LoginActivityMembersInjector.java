/*
 * Sets the presenter field of a LoginActivity from a supplied provider. DaggerLoginComponent
 * creates one of these per component and then calls injectMembers each time it injects an
 * activity.
 */
package cn.jalvemex.view.login;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class LoginActivityMembersInjector implements MembersInjector<LoginActivity> {
    private final Provider<LoginPresenter> presenterProvider;

    public LoginActivityMembersInjector(Provider<LoginPresenter> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<LoginActivity> create(Provider<LoginPresenter> presenterProvider) {
        return new LoginActivityMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(LoginActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // A new get call happens on every injection. With LoginPresenterFactory as the provider,
        // each call builds a new presenter.
        instance.presenter = this.presenterProvider.get();
    }
}
