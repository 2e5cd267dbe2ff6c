/*
 * Gives a HomeworkVideoActivity its presenter: create wraps a presenter provider, and
 * injectMembers assigns a presenter from that provider to the activity's field.
 */
package cn.jalvemex.view.classgroup.homework;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeworkVideoActivityInjector implements MembersInjector<HomeworkVideoActivity> {
  private final Provider<HomeworkVideoPresenter> presenterProvider;

  public HomeworkVideoActivityInjector(Provider<HomeworkVideoPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<HomeworkVideoActivity> create(Provider<HomeworkVideoPresenter> presenterProvider) {    return new HomeworkVideoActivityInjector(presenterProvider);
  }

  @Override
  public void injectMembers(HomeworkVideoActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get is called once for each injection, so the activity keeps whatever presenter the provider
    // returns at that moment.
    instance.presenter = presenterProvider.get();
  }
}
