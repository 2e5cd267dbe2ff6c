/*
 * Dagger members injector for ClassStudentDetailActivity. It writes a provided
 * ClassStudentDetailPresenter into the activity's dynamicPresenter field each time injectMembers
 * runs.
 */
package cn.jalvemex.view.classgroup;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClassStudentDetailActivity_MembersInjector implements MembersInjector<ClassStudentDetailActivity> {
  private final Provider<ClassStudentDetailPresenter> presenterProvider;

  /**
   * Provider is checked only by assert, which does nothing unless assertions are enabled.
   */
  public ClassStudentDetailActivity_MembersInjector(Provider<ClassStudentDetailPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ClassStudentDetailActivity> create(Provider<ClassStudentDetailPresenter> presenterProvider) {  
      return new ClassStudentDetailActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ClassStudentDetailActivity instance) {  
    // Injecting into null throws before the provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The target field is dynamicPresenter, not presenter; each call fetches from the provider
    // anew.
    instance.dynamicPresenter = presenterProvider.get();
  }

}
