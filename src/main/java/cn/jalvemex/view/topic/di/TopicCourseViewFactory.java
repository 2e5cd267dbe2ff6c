/*
 * Supplies the view held by TopicCourseModule and checks it is non-null on every get; because the
 * module returns its field, every call yields the same view.
 */
package cn.jalvemex.view.topic.di;

import cn.jalvemex.view.topic.TopicCourseContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TopicCourseViewFactory implements Factory<TopicCourseContract.TopicCourseListView> {
  private final TopicCourseModule module;

  public TopicCourseViewFactory(TopicCourseModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public TopicCourseContract.TopicCourseListView get() {
    // A module built with a null view makes this throw on get rather than when the factory is
    // created.
    return Preconditions.checkNotNull(
        module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TopicCourseContract.TopicCourseListView> create(TopicCourseModule module) {
    return new TopicCourseViewFactory(module);
  }
}
