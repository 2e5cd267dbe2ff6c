/*
 * Builds a HomeworkVideoPresenter on each get call by drawing an XlhService from serviceProvider
 * and passing it to VideoModule.providePresenter.
 */
package cn.jalvemex.view.classgroup.homework.injection;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.classgroup.homework.HomeworkVideoPresenter;

public final class VideoPresenterFactory implements dagger.internal.Factory<HomeworkVideoPresenter> {
  private final VideoModule module;

  private final javax.inject.Provider<XlhService> serviceProvider;

  public VideoPresenterFactory(VideoModule module, javax.inject.Provider<XlhService> serviceProvider) {  assert module != null;
    this.module = module;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public HomeworkVideoPresenter get() {
    return providePresenter();
  }

  /**
   * Each call asks for the service again and returns a new presenter, since nothing is cached. A
   * null from the module turns into a NullPointerException with this message.
   */
  public HomeworkVideoPresenter providePresenter() {
    return dagger.internal.Preconditions.checkNotNull(
        module.providePresenter(serviceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<HomeworkVideoPresenter> create(
      VideoModule module, javax.inject.Provider<XlhService> serviceProvider) {
    return new VideoPresenterFactory(module, serviceProvider);
  }
}
