/*
 * Sets the presenter field of a MyPointCardActivity by asking a MyPointPresenterContract provider
 * each time injectMembers is called; create is the static way to build it.
 */
package cn.jalvemex.view.point;

import javax.inject.Provider;
import dagger.MembersInjector;

public final class MyPointCardActivityMembersInjector implements MembersInjector<MyPointCardActivity> {
  private final Provider<MyPointContract.MyPointPresenterContract> presenterProvider;

  public MyPointCardActivityMembersInjector(
      Provider<MyPointContract.MyPointPresenterContract> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MyPointCardActivity> create(
      Provider<MyPointContract.MyPointPresenterContract> presenterProvider) {  
    return new MyPointCardActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MyPointCardActivity instance) {  
    // A null activity fails here with a NullPointerException before the provider is asked, so no
    // presenter is built for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

}
