/*
 * Sets the presenter field of a CardGroupDetailActivity from a presenter provider.
 * DaggerCardGroupDetailActivityComponent builds this injector through create and calls
 * injectMembers from its inject method.
 */
package cn.jalvemex.view.point;

import javax.inject.Provider;
import dagger.MembersInjector;

public final class CardGroupDetailActivityMembersInjector implements MembersInjector<CardGroupDetailActivity> {
  private final Provider<CardGroupDetailContract.CardGroupDetailPresenterContract> presenterProvider;

  public CardGroupDetailActivityMembersInjector(
      Provider<CardGroupDetailContract.CardGroupDetailPresenterContract> presenterProvider) {  
    // Checked only when the JVM runs with assertions enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CardGroupDetailActivity> create(
      Provider<CardGroupDetailContract.CardGroupDetailPresenterContract> presenterProvider) {  
    return new CardGroupDetailActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CardGroupDetailActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call goes back to the provider, and with the presenter factory wired here that means a
    // new presenter for each injection.
    instance.presenter = presenterProvider.get();
  }

}
