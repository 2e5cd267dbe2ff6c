/*
 * Sets ReceiptAddressActivity's presenter field from a Provider. create wraps the provider, and
 * each injectMembers call stores whatever the provider returns at that moment.
 */
package cn.jalvemex.view.profile;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReceiptAddressActivity_MembersInjector
    implements MembersInjector<ReceiptAddressActivity> {
  private final Provider<ReceiptAddressPresenter> presenterProvider;

  public ReceiptAddressActivity_MembersInjector(
      Provider<ReceiptAddressPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ReceiptAddressActivity> create(
      Provider<ReceiptAddressPresenter> presenterProvider) {
    return new ReceiptAddressActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ReceiptAddressActivity instance) {
    // A null activity is rejected with NullPointerException before the provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
