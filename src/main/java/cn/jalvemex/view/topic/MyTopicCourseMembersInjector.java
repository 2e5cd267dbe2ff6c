/*
 * Fills the presenter field of a MyTopicCourseActivity from a provider through Dagger's
 * MembersInjector interface; DaggerMyTopicCourseComponent builds it with create and hands each
 * activity to injectMembers.
 */
package cn.jalvemex.view.topic;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyTopicCourseMembersInjector implements MembersInjector<MyTopicCourseActivity> {
  private final Provider<TopicCourseContract.TopicCourseListPresenter> presenterProvider;

  public MyTopicCourseMembersInjector(
      Provider<TopicCourseContract.TopicCourseListPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MyTopicCourseActivity> create(
      Provider<TopicCourseContract.TopicCourseListPresenter> presenterProvider) {
    return new MyTopicCourseMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MyTopicCourseActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider anew, and TopicCoursePresenterFactory builds a new presenter
    // every time, so each injected activity gets its own presenter.
    instance.presenter = presenterProvider.get();
  }
}
