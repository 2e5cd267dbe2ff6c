/*
 * Holds the course list view for the injection graph. providePresenter creates a new presenter
 * bound to that view and the given service on every call, and provideView returns the stored view.
 */
package cn.jalvemex.view.topic.di;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.topic.TopicCourseContract;
import cn.jalvemex.view.topic.TopicCourseListPresenterImpl;

public class TopicCourseModule {

  public TopicCourseContract.TopicCourseListView view;

  public TopicCourseModule(TopicCourseContract.TopicCourseListView view) {
    this.view = view;
  }

  TopicCourseContract.TopicCourseListPresenter providePresenter(XlhService service) {
    return new TopicCourseListPresenterImpl(view, service);
  }

  TopicCourseContract.TopicCourseListView provideView() {
    return view;
  }
}
