/*
 * Dagger factory that builds course list presenters from the module and a service provider. get
 * pulls a service, passes it to module.providePresenter and rejects a null result. Nothing is
 * cached, so each get returns a new presenter.
 */
package cn.jalvemex.view.topic.di;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.topic.TopicCourseContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TopicCoursePresenterFactory implements Factory<TopicCourseContract.TopicCourseListPresenter> {
  private final TopicCourseModule module;

  private final Provider<XlhService> serviceProvider;

  public TopicCoursePresenterFactory(
      TopicCourseModule module,
      Provider<XlhService> serviceProvider) {
    // These asserts run only when assertions are enabled; otherwise a null shows up first when get
    // is called.
    assert module != null;
    this.module = module;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public TopicCourseContract.TopicCourseListPresenter get() {
    return Preconditions.checkNotNull(
        module.providePresenter(serviceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TopicCourseContract.TopicCourseListPresenter> create(
      TopicCourseModule module,
      Provider<XlhService> serviceProvider) {
    return new TopicCoursePresenterFactory(module, serviceProvider);
  }
}
