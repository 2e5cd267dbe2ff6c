/*
 * Dagger members injector that sets ClassFragment's presenter field from a ClassPresenter Provider
 * on each injectMembers call.
 */
package cn.jalvemex.view.classgroup;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClassFragment_MembersInjector implements MembersInjector<ClassFragment> {
  private final Provider<ClassPresenter> presenterProvider;

  /**
   * The null check is an assert, so it only acts when assertions are enabled.
   */
  public ClassFragment_MembersInjector(Provider<ClassPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ClassFragment> create(Provider<ClassPresenter> presenterProvider) {  
      return new ClassFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ClassFragment instance) {  
    // Null targets are rejected with NullPointerException before any presenter is made.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // One get() per injection; sharing depends on the provider's scope.
    instance.presenter = presenterProvider.get();
  }

}
