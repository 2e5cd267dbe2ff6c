/*
 * Sets an ExchangeResultActivity's presenter field to a fresh value taken from the supplied
 * provider on each injectMembers call. create is a static factory for the same injector.
 */
package cn.jalvemex.view.point.exchange;

import javax.inject.Provider;
import dagger.MembersInjector;

public final class ExchangeResultActivityMembersInjector implements MembersInjector<ExchangeResultActivity> {
  private final Provider<ExchangeButtonPresenter> presenterProvider;
  
  public ExchangeResultActivityMembersInjector(Provider<ExchangeButtonPresenter> presenterProvider) {  
    // Checked only when assertions are enabled. Otherwise a null provider fails later, inside
    // injectMembers.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ExchangeResultActivity> create(Provider<ExchangeButtonPresenter> presenterProvider) {  
    return new ExchangeResultActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ExchangeResultActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
