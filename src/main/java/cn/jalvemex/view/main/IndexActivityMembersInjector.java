/*
 * Sets an IndexActivity's presenter field from a Provider<MainPresenter>. create wraps the
 * provider, and injectMembers calls get() on each call and throws NullPointerException for a null
 * activity.
 */
package cn.jalvemex.view.main;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class IndexActivityMembersInjector
    implements MembersInjector<IndexActivity> {
  private final Provider<MainPresenter> presenterProvider;

  public IndexActivityMembersInjector(Provider<MainPresenter> presenterProvider) {  
    // The assert runs only when assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<IndexActivity> create(Provider<MainPresenter> presenterProvider) {    return
      new IndexActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(IndexActivity instance) {    if (instance == null) {      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
