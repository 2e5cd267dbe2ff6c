/*
 * Dagger members injector for BuyClassActivity. create wraps the presenter provider, and
 * injectMembers asks that provider for a presenter and stores it in the activity's package-visible
 * presenter field, failing at once with a NullPointerException for a null activity.
 */
package cn.jalvemex.view.buy;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets BuyClassActivity's presenter from its provider.
 */
public final class BuyClassMembersInjector implements MembersInjector<BuyClassActivity> {
    private final Provider<BuyClassPresenter> presenterProvider;

    public BuyClassMembersInjector(Provider<BuyClassPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<BuyClassActivity> create(Provider<BuyClassPresenter> presenterProvider) {
        return new BuyClassMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(BuyClassActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }
}
