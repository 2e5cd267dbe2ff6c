/*
 * Builds the buy-result presenter by passing the service from its provider into the module's
 * providePresenter. Each get creates a new presenter, which shows the result on the view at once;
 * a null result throws a NullPointerException carrying the non-@Nullable message.
 */
package cn.jalvemex.view.buy.topic.di;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.buy.topic.TopicBuyResultContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TopicBuyResultModule_ProvidePresenterFactory
    implements Factory<TopicBuyResultContract.Presenter> {
  private final TopicBuyResultModule module;
  private final Provider<XlhService> serviceProvider;

  public TopicBuyResultModule_ProvidePresenterFactory(
          TopicBuyResultModule module, Provider<XlhService> serviceProvider) {
    // These asserts only run when assertions are enabled; otherwise null arguments are stored as
    // they are.
    assert module != null;
    this.module = module;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  public static Factory<TopicBuyResultContract.Presenter> create(
          TopicBuyResultModule module, Provider<XlhService> serviceProvider) {
    return new TopicBuyResultModule_ProvidePresenterFactory(module, serviceProvider);
  }

  @Override
  public TopicBuyResultContract.Presenter get() {
    return Preconditions.checkNotNull(module.providePresenter(serviceProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }
}
