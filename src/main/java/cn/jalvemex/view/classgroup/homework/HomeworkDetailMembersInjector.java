/*
 * Fills a HomeworkDetailActivity's presenter field with whatever the provider returns, on each
 * injectMembers call; create is a factory for the injector.
 */
package cn.jalvemex.view.classgroup.homework;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects a presenter from the provider into a homework detail activity's presenter field.
 */
public final class HomeworkDetailMembersInjector implements MembersInjector<HomeworkDetailActivity> {
  private final Provider<HomeworkResultPresenter> presenterProvider;

  public HomeworkDetailMembersInjector(Provider<HomeworkResultPresenter> presenterProvider) {
    // The assert only checks when assertions are enabled; otherwise a null provider fails later,
    // inside injectMembers.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<HomeworkDetailActivity> create(Provider<HomeworkResultPresenter> presenterProvider) {
    return new HomeworkDetailMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(HomeworkDetailActivity instance) {
    if (instance == null) {
      // A null activity fails here with a message rather than at the field assignment.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
