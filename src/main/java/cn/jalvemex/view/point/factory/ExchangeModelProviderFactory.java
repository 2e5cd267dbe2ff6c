/*
 * Adapts ExchangeResultModule into a Dagger Factory for ExchangeButtonPresenter. Each get takes an
 * XlhService from the provider, asks the module's providePresenter for a presenter and throws if
 * it returns null.
 */
package cn.jalvemex.view.point.factory;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.point.exchange.ExchangeButtonPresenter;

/**
 * Uses the raw Factory type, so get returns Object; createPresenter gives the typed result.
 */
public final class ExchangeModelProviderFactory implements Factory {
    private final ExchangeResultModule module;
    private final Provider<XlhService> serviceProvider;

    @Override
    public Object get() {
        return createPresenter();
    }

    public ExchangeModelProviderFactory(ExchangeResultModule module, Provider<XlhService> serviceProvider) {
        assert module != null;
        this.module = module;
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
    }

    public ExchangeButtonPresenter createPresenter() {
        // The service provider is asked on every call, not once at construction.
        return Preconditions.checkNotNull(module.providePresenter(serviceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Returns the instance typed as Factory<ExchangeButtonPresenter>.
     */
    public static Factory<ExchangeButtonPresenter> create(ExchangeResultModule module, Provider<XlhService> serviceProvider) {  
        return new ExchangeModelProviderFactory(module, serviceProvider);
    }
}
