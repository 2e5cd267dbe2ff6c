/*
 * Dagger factory for ExchangeIndexPresenter: get builds a fresh presenter on each call from
 * whatever the view and service providers return, and create is a static shortcut for the
 * constructor.
 */
package cn.jalvemex.view.point.exchange;

import cn.jalvemex.model.net.XlhService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExchangeIndexPresenterFactory implements Factory<ExchangeIndexPresenter> {
    private final Provider<ExchangeIndexContract.View2> viewProvider;
    private final Provider<XlhService> serviceProvider;

    public ExchangeIndexPresenterFactory(Provider<ExchangeIndexContract.View2> viewProvider, Provider<XlhService> serviceProvider) {
        // These null checks run only when assertions are enabled.
        assert viewProvider != null;
        this.viewProvider = viewProvider;
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public ExchangeIndexPresenter get() {
        // Both providers are queried on every call, view first, then service.
        return new ExchangeIndexPresenter(viewProvider.get(), serviceProvider.get());
    }

    public static Factory<ExchangeIndexPresenter> create(Provider<ExchangeIndexContract.View2> viewProvider, Provider<XlhService> serviceProvider) {
        return new ExchangeIndexPresenterFactory(viewProvider, serviceProvider);
    }
}
