/*
 * Dagger members injector that fills the presenter field of an ExchangeIndexActivity from an
 * ExchangeIndexPresenter provider; create simply wraps the constructor.
 */
package cn.jalvemex.view.point.exchange;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExchangeIndexActivityInjector implements MembersInjector<ExchangeIndexActivity> {
    private final Provider<ExchangeIndexPresenter> presenterProvider;

    public ExchangeIndexActivityInjector(Provider<ExchangeIndexPresenter> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<ExchangeIndexActivity> create(Provider<ExchangeIndexPresenter> presenterProvider) {
        return new ExchangeIndexActivityInjector(presenterProvider);
    }

    @Override
    public void injectMembers(ExchangeIndexActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        // Each injection asks the provider anew, and a null instance fails with
        // NullPointerException before that call.
        instance.presenter = presenterProvider.get();
    }
}
