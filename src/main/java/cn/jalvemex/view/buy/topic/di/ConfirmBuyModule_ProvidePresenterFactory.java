/*
 * Builds the confirm-buy presenter by passing the service from its provider into the module's
 * providePresenter. Each get asks the provider again and calls providePresenter again, so every
 * call returns a new presenter; a null result throws a NullPointerException carrying the
 * non-@Nullable message.
 */
package cn.jalvemex.view.buy.topic.di;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.buy.topic.BuyContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ConfirmBuyModule_ProvidePresenterFactory implements Factory<BuyContract.PresenterContract> {
  private final ConfirmBuyModule module;
  private final Provider<XlhService> serviceProvider;

  public ConfirmBuyModule_ProvidePresenterFactory(
          ConfirmBuyModule module,
          Provider<XlhService> serviceProvider) {
    // These asserts only run when assertions are enabled; otherwise null arguments are stored as
    // they are.
    assert module != null;
    this.module = module;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  public static Factory<BuyContract.PresenterContract> create(ConfirmBuyModule module,
                                                              Provider<XlhService> serviceProvider) {
    return new ConfirmBuyModule_ProvidePresenterFactory(module, serviceProvider);
  }

  @Override
  public BuyContract.PresenterContract get() {
    return Preconditions.checkNotNull(module.providePresenter(serviceProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }
}
