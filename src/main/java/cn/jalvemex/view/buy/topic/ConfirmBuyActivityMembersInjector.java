/*
 * Supplies a ConfirmBuyActivity with its presenter: create wraps a provider, and injectMembers
 * pulls a presenter from it and assigns it straight to the activity's field.
 */
package cn.jalvemex.view.buy.topic;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfirmBuyActivityMembersInjector implements MembersInjector<ConfirmBuyActivity> {
  private final Provider<BuyContract.PresenterContract> presenterProvider;

  public ConfirmBuyActivityMembersInjector(Provider<BuyContract.PresenterContract> presenterProvider) {
    // This check runs only when assertions are enabled; otherwise a null provider shows up later,
    // when injectMembers is called.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ConfirmBuyActivity> create(
      Provider<BuyContract.PresenterContract> presenterProvider) {
    return new ConfirmBuyActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ConfirmBuyActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is queried on every injection, so whether presenters are shared depends on its
    // binding; the direct assignment needs a non-private field.
    instance.presenter = presenterProvider.get();
  }
}
