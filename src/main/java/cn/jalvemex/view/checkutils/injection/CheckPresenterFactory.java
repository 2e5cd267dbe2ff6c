/*
 * Dagger factory for CheckCameraPresenter. The module and service provider are fixed at
 * construction, and on each get() the provider's XlhService is passed to the module's
 * provideCheckPresenter. The component builds it through create and feeds it to the members
 * injector.
 */
package cn.jalvemex.view.checkutils.injection;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.checkutils.CheckCameraPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CheckPresenterFactory implements Factory<CheckCameraPresenter> {
    private final CheckCameraModule module;
    private final Provider<XlhService> serviceProvider;

    public CheckPresenterFactory(CheckCameraModule module,
                                 Provider<XlhService> serviceProvider) {
        assert module != null;
        this.module = module;
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public CheckCameraPresenter get() {
        // The service is fetched again on every get(), so each call yields a new presenter; a null
        // result from the module throws instead of being returned.
        return Preconditions.checkNotNull(module.provideCheckPresenter(serviceProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<CheckCameraPresenter> create(CheckCameraModule module,
                                                       Provider<XlhService> serviceProvider) {
        return new CheckPresenterFactory(module, serviceProvider);
    }
}
