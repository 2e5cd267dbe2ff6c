/*
 * Dagger members injector that fills ClassFragmentV2's presenter field from a Provider, asking it
 * once for each injectMembers call.
 */
package cn.jalvemex.view.classgroup;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClassFragmentV2_MembersInjector implements MembersInjector<ClassFragmentV2> {
  private final Provider<ClassFragmentPresenter> presenterProvider;

  /**
   * The assert only runs when assertions are enabled; otherwise a null provider is stored.
   */
  public ClassFragmentV2_MembersInjector(Provider<ClassFragmentPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ClassFragmentV2> create(Provider<ClassFragmentPresenter> presenterProvider) {  
      return new ClassFragmentV2_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ClassFragmentV2 instance) {  
    // A null target throws before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() again, so whether instances are shared depends on the provider's
    // scope.
    instance.presenter = presenterProvider.get();
  }

}
