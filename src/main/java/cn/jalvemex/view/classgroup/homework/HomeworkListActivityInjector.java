/*
 * Gives a HomeworkListActivity its presenter: create wraps a presenter provider in an injector,
 * and injectMembers copies one presenter from it into the activity's presenter field.
 */
package cn.jalvemex.view.classgroup.homework;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeworkListActivityInjector implements MembersInjector<HomeworkListActivity> {
  private final Provider<HomeworkListPresenter> presenterProvider;

  public HomeworkListActivityInjector(Provider<HomeworkListPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<HomeworkListActivity> create(Provider<HomeworkListPresenter> presenterProvider) {    return new HomeworkListActivityInjector(presenterProvider);
  }

  @Override
  public void injectMembers(HomeworkListActivity instance) {
    // A null activity fails fast here with a clear message instead of at the field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
