/*
 * Dagger members injector that fills the presenter field of a MonthExamActivity from a provider.
 * It asks the provider again on every injectMembers call, so the provider's scope decides whether
 * activities share one presenter. A null activity throws NullPointerException.
 */
package cn.jalvemex.view.classroom.monthexam;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * A MembersInjector implementation for cn.jalvemex.view.classroom.monthexam.MonthExamActivity
 */
@SuppressWarnings("all")
public final class MonthExamActivityInjector implements MembersInjector<MonthExamActivity> {
  private final Provider<MonthExamPresenter> presenterProvider;

  public MonthExamActivityInjector(Provider<MonthExamPresenter> presenterProvider) {
    // Only checked when assertions are enabled; otherwise a null provider fails later, in
    // injectMembers.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MonthExamActivity> create(Provider<MonthExamPresenter> presenterProvider) {  
    return new MonthExamActivityInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MonthExamActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
