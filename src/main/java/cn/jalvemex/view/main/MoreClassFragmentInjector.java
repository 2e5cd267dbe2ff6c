/*
 * Dagger members injector for MoreClassFragment that stores the provider's MoreClassPresenter into
 * the fragment's fragmentComponent field on each injectMembers call, and rejects a null instance
 * with NullPointerException.
 */
package cn.jalvemex.view.main;

public final class MoreClassFragmentInjector implements dagger.MembersInjector<MoreClassFragment> {
  private final javax.inject.Provider<MoreClassPresenter> presenterProvider;

  public MoreClassFragmentInjector(javax.inject.Provider<MoreClassPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(MoreClassFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.fragmentComponent = presenterProvider.get();
  }

  public static dagger.MembersInjector<MoreClassFragment> create(javax.inject.Provider<MoreClassPresenter> presenterProvider) {
    return new MoreClassFragmentInjector(presenterProvider);
  }
}
