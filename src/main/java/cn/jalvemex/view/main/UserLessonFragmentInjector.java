/*
 * Dagger members injector that sets UserLessonFragment.presenter from the provider on each
 * injectMembers call; a null instance raises NullPointerException, and create builds the injector.
 */
package cn.jalvemex.view.main;

public final class UserLessonFragmentInjector implements dagger.MembersInjector<UserLessonFragment> {
  private final javax.inject.Provider<UserLessonPresenter> presenterProvider;

  public UserLessonFragmentInjector(javax.inject.Provider<UserLessonPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(UserLessonFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static dagger.MembersInjector<UserLessonFragment> create(javax.inject.Provider<UserLessonPresenter> presenterProvider) {
    return new UserLessonFragmentInjector(presenterProvider);
  }
}
