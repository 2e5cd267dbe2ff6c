/*
 * Sets the presenter field of a DiscountCardActivity from a provider. Each injectMembers call asks
 * the provider for a presenter and assigns it straight to the activity's field. The static create
 * method is how the component builds this injector.
 */
package cn.jalvemex.view.buy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DiscountCardActivityMembersInjector implements MembersInjector<DiscountCardActivity> {
  private final Provider<DiscountCardPresenter> presenterProvider;

  public DiscountCardActivityMembersInjector(Provider<DiscountCardPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(DiscountCardActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get on every injection, so whether two activities share a presenter depends on the
    // provider passed in.
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<DiscountCardActivity> create(Provider<DiscountCardPresenter> presenterProvider) {    return new DiscountCardActivityMembersInjector(presenterProvider);
  }
}
