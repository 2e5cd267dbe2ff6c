/*
 * Adapts the exchange index module to Dagger's Factory interface. On every get() it draws a
 * service from the provider, asks the module for a presenter typed as the contract interface, and
 * rejects null, so each request produces a separate presenter.
 */
package cn.jalvemex.view.point.factory;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.point.exchange.ExchangeIndexContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ExchangeIndexPresenterFactory implements
    Factory<ExchangeIndexContract.Presenter> {
  private final ExchangeIndexModule module;
  private final Provider<XlhService> serviceProvider;

  @Override
  public ExchangeIndexContract.Presenter get() {
     return createPresenter();
  }

  public ExchangeIndexPresenterFactory(ExchangeIndexModule module,
                                       Provider<XlhService> serviceProvider) {
    // Java asserts check these arguments only when assertions are enabled; otherwise null is
    // stored unchecked.
    assert module != null;
    this.module = module;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  /**
   * serviceProvider.get() runs on each call before the module builds the presenter; a null result
   * throws NullPointerException with the message below.
   */
  public ExchangeIndexContract.Presenter createPresenter() {
    return Preconditions.checkNotNull(
        module.providePresenter(serviceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ExchangeIndexContract.Presenter> create(ExchangeIndexModule module,
      Provider<XlhService> serviceProvider) {
    return new ExchangeIndexPresenterFactory(module, serviceProvider);
  }
}
