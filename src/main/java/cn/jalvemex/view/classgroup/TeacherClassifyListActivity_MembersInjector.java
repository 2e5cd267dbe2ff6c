package cn.jalvemex.view.classgroup;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger injector that fills TeacherClassifyListActivity.presenter from its provider on each
 * injection.
 */
public final class TeacherClassifyListActivity_MembersInjector implements MembersInjector<TeacherClassifyListActivity> {
  private final Provider<TeacherClassifyListPresenter> presenterProvider;

  public TeacherClassifyListActivity_MembersInjector(Provider<TeacherClassifyListPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<TeacherClassifyListActivity> create(Provider<TeacherClassifyListPresenter> presenterProvider) {  
      return new TeacherClassifyListActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(TeacherClassifyListActivity instance) {  
    // A null activity throws at once, so a missing presenter cannot go unnoticed.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

}
