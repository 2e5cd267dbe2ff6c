/*
 * Dagger members injector that assigns an ExchangePresenter from its provider to the presenter
 * field of an ExchangeOrderActivity; create wraps the constructor.
 */
package cn.jalvemex.view.point.exchange;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExchangeOrderActivityInjector implements MembersInjector<ExchangeOrderActivity> {
    private final Provider<ExchangePresenter> presenterProvider;

    public ExchangeOrderActivityInjector(Provider<ExchangePresenter> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<ExchangeOrderActivity> create(Provider<ExchangePresenter> presenterProvider) {
        return new ExchangeOrderActivityInjector(presenterProvider);
    }

    @Override
    public void injectMembers(ExchangeOrderActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        // A null instance throws before the provider is used; otherwise the provider is asked
        // again on every call.
        instance.presenter = presenterProvider.get();
    }
}
