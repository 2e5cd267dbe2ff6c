package cn.jalvemex.view.classgroup;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger injector that fills TeacherDetailActivity.presenter from its provider each time.
 */
public final class TeacherDetailActivity_MembersInjector implements MembersInjector<TeacherDetailActivity> {
  private final Provider<TeacherDetailPresenter> presenterProvider;

  public TeacherDetailActivity_MembersInjector(Provider<TeacherDetailPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<TeacherDetailActivity> create(Provider<TeacherDetailPresenter> presenterProvider) {  
      return new TeacherDetailActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(TeacherDetailActivity instance) { 
    // A null activity throws a NullPointerException before injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

}
