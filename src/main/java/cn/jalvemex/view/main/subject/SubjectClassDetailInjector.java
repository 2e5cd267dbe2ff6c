/*
 * Fills a SubjectClassDetailActivity's presenter field by asking the provider on each
 * injectMembers call, and rejects a null instance with NullPointerException.
 */
package cn.jalvemex.view.main.subject;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SubjectClassDetailInjector implements MembersInjector<SubjectClassDetailActivity> {
  private final Provider<SubjectClassPresenter> presenterProvider;

  public SubjectClassDetailInjector(Provider<SubjectClassPresenter> presenterProvider) {  
    // The assert runs only with assertions enabled; otherwise a null provider fails at injection
    // instead.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SubjectClassDetailActivity> create(Provider<SubjectClassPresenter> presenterProvider) {  
    return new SubjectClassDetailInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SubjectClassDetailActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
