/*
 * Fills a SubjectClassFragment's presenter field with a CourseClickListener from the provider on
 * each injectMembers call; a null instance throws NullPointerException.
 */
package cn.jalvemex.view.main.subject;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SubjectClassFragmentInjector implements MembersInjector<SubjectClassFragment> {
  private final Provider<SubjectClassCallbacks.CourseClickListener> presenterProvider;

  public SubjectClassFragmentInjector(Provider<SubjectClassCallbacks.CourseClickListener> presenterProvider) {  
    // The assert runs only with assertions enabled; otherwise a null provider fails at injection
    // instead.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  /**
   * Static factory returning a new injector for the given provider.
   */
  public static MembersInjector<SubjectClassFragment> create(Provider<SubjectClassCallbacks.CourseClickListener> presenterProvider) {  
    return new SubjectClassFragmentInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SubjectClassFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
