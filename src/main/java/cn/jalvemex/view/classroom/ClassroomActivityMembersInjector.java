/*
 * Sets a ClassroomActivity's controller field from a presenter provider; a component calls
 * injectMembers with an activity, and each call takes a presenter from the provider.
 */
package cn.jalvemex.view.classroom;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ClassroomActivityMembersInjector implements MembersInjector<ClassroomActivity> {
  private final Provider<ClassroomPresenter> presenterProvider;

  public ClassroomActivityMembersInjector(Provider<ClassroomPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ClassroomActivity> create(Provider<ClassroomPresenter> presenterProvider) {
    return new ClassroomActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ClassroomActivity instance) {
    // A null target fails at once with a NullPointerException and never reaches the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.controller = presenterProvider.get();
  }

}
