/*
 * Dagger members injector that sets the presenter field of an ExchangeDetailActivity to an
 * ExchangeOrderPresenter taken from its provider; create is a static shortcut for the constructor.
 */
package cn.jalvemex.view.point.exchange;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExchangeDetailActivityInjector implements MembersInjector<ExchangeDetailActivity> {
    private final Provider<ExchangeOrderPresenter> presenterProvider;

    public ExchangeDetailActivityInjector(Provider<ExchangeOrderPresenter> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<ExchangeDetailActivity> create(Provider<ExchangeOrderPresenter> presenterProvider) {
        return new ExchangeDetailActivityInjector(presenterProvider);
    }

    @Override
    public void injectMembers(ExchangeDetailActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        // The provider is asked again on every injection, and a null instance throws before the
        // provider is touched.
        instance.presenter = presenterProvider.get();
    }
}
