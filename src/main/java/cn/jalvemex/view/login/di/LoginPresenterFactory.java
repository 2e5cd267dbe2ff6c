/*
 * Builds a new LoginPresenter on every get by fetching an XlhService from its provider and handing
 * it to the module. A null result from the module is rejected with NullPointerException.
 */
package cn.jalvemex.view.login.di;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.login.LoginPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LoginPresenterFactory implements Factory<LoginPresenter> {
    private final LoginModule module;
    private final Provider<XlhService> serviceProvider;

    /**
     * The null checks here run only when Java assertions are enabled. Otherwise a null argument
     * surfaces at the first get.
     */
    public LoginPresenterFactory(LoginModule module, Provider<XlhService> serviceProvider) {
        assert module != null;
        this.module = module;
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
    }

    public LoginPresenter providePresenter() {
        // The service is fetched on each call, so each presenter receives whatever the service
        // provider returns at that moment.
        return Preconditions.checkNotNull(this.module.providePresenter(this.serviceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<LoginPresenter> create(LoginModule module, Provider<XlhService> serviceProvider) {
        return new LoginPresenterFactory(module, serviceProvider);
    }

    @Override
    public LoginPresenter get() {
        return this.providePresenter();
    }
}
