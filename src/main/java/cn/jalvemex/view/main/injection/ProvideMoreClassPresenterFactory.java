/*
 * Adapts MoreClassFragmentModule.providePresenter to a Factory of MoreClassPresenter. Each get
 * fetches an XlhService from the provider, passes it to the module and returns the presenter the
 * module builds. A null result throws NullPointerException.
 */
package cn.jalvemex.view.main.injection;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.main.MoreClassPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideMoreClassPresenterFactory implements Factory<MoreClassPresenter> {
  private final MoreClassFragmentModule module;
  private final Provider<XlhService> serviceProvider;

  @Override
  public MoreClassPresenter get() {
    return providePresenter();
  }

  public ProvideMoreClassPresenterFactory(MoreClassFragmentModule module, Provider<XlhService> serviceProvider) {
    assert module != null;
    this.module = module;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  /**
   * The service is fetched on every call rather than once, so each new presenter receives the
   * provider's current result.
   */
  public MoreClassPresenter providePresenter() {
    return Preconditions.checkNotNull(
        module.providePresenter(serviceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MoreClassPresenter> create(MoreClassFragmentModule module, Provider<XlhService> serviceProvider) {
    return new ProvideMoreClassPresenterFactory(module, serviceProvider);
  }
}
