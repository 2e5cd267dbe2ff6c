/*
 * Sets an ExamRoomActivity's controller field to a ClassroomPanel taken from a Provider; create
 * wraps the provider, and injectMembers asks it for a value on each call.
 */
package cn.jalvemex.view.classroom.testclass;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExamRoomActivity_MembersInjector implements MembersInjector<ExamRoomActivity> {
  private final Provider<ClassroomPanel> classroomProvider;

  public ExamRoomActivity_MembersInjector(Provider<ClassroomPanel> classroomProvider) {  
    // assert only runs when assertions are enabled; otherwise a null provider fails later, at
    // get().
    assert classroomProvider != null;
    this.classroomProvider = classroomProvider;
  }

  public static MembersInjector<ExamRoomActivity> create(Provider<ClassroomPanel> classroomProvider) {  
    return new ExamRoomActivity_MembersInjector(classroomProvider);
  }

  @Override
  public void injectMembers(ExamRoomActivity instance) {  
    // A null target is rejected before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.controller = classroomProvider.get();
  }
}
