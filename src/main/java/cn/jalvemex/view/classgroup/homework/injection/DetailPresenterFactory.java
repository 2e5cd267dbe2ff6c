/*
 * Produces a HomeworkResultPresenter on each get call by pulling an XlhService from
 * serviceProvider and passing it to DetailModule.providePresenter.
 */
package cn.jalvemex.view.classgroup.homework.injection;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.classgroup.homework.HomeworkResultPresenter;

public final class DetailPresenterFactory implements dagger.internal.Factory<HomeworkResultPresenter> {
  private final DetailModule module;

  private final javax.inject.Provider<XlhService> serviceProvider;

  public DetailPresenterFactory(DetailModule module, javax.inject.Provider<XlhService> serviceProvider) {  assert module != null;
    this.module = module;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public HomeworkResultPresenter get() {
    return providePresenter();
  }

  /**
   * Nothing is kept between calls: each call requests a fresh service and returns a new presenter,
   * so two calls give two presenters. A null from the module becomes a NullPointerException with
   * this message.
   */
  public HomeworkResultPresenter providePresenter() {
    return dagger.internal.Preconditions.checkNotNull(
        module.providePresenter(serviceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<HomeworkResultPresenter> create(
      DetailModule module, javax.inject.Provider<XlhService> serviceProvider) {
    return new DetailPresenterFactory(module, serviceProvider);
  }
}
