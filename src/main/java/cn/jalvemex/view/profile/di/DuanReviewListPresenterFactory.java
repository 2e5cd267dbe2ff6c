/*
 * Produces a DuanReviewListPresenter on each get(). It fetches an XlhService from the provider,
 * hands it to the module, which constructs a fresh presenter each time, and rejects a null result.
 */
package cn.jalvemex.view.profile.di;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.profile.DuanReviewListPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DuanReviewListPresenterFactory implements Factory<DuanReviewListPresenter> {
  private final DuanReviewListModule module;

  private final Provider<XlhService> serviceProvider;

  public DuanReviewListPresenterFactory(
      DuanReviewListModule module, Provider<XlhService> serviceProvider) {
    assert module != null;
    this.module = module;
    // Both asserts run only with assertions enabled. Otherwise a null provider fails at the first
    // providePresenter() call.
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public DuanReviewListPresenter get() {
    return providePresenter();
  }

  public DuanReviewListPresenter providePresenter() {
    // The service is requested anew for every presenter, so a NullPointerException from the
    // service provider propagates out of this call.
    return Preconditions.checkNotNull(
        module.providePresenter(serviceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DuanReviewListPresenter> create(
      DuanReviewListModule module, Provider<XlhService> serviceProvider) {
    return new DuanReviewListPresenterFactory(module, serviceProvider);
  }
}
