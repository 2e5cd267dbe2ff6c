/*
 * Adapts IndexActivityModule.providePresenter to a Factory of MainPresenter. Each get pulls an
 * XlhService from the supplied provider, passes it to the module and returns the resulting
 * presenter. A null result throws NullPointerException, and because the module builds a new
 * MainPresenter per call, each get returns a fresh instance.
 */
package cn.jalvemex.view.main.injection;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.main.MainPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideIndexPresenterFactory implements Factory<MainPresenter> {
  private final IndexActivityModule module;
  private final Provider<XlhService> serviceProvider;

  @Override
  public MainPresenter get() {
    return providePresenter();
  }

  public ProvideIndexPresenterFactory(
      IndexActivityModule module, Provider<XlhService> serviceProvider) {
    assert module != null;
    this.module = module;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  /**
   * The service is requested anew on each call, so the presenter gets whatever the service
   * provider yields at that moment.
   */
  public MainPresenter providePresenter() {
    return Preconditions.checkNotNull(
        module.providePresenter(serviceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MainPresenter> create(
      IndexActivityModule module, Provider<XlhService> serviceProvider) {
    return new ProvideIndexPresenterFactory(module, serviceProvider);
  }
}
