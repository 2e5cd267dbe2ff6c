/*
 * Adapts the exchange detail module to Dagger's Factory interface. Every get() pulls a service
 * from the provider, hands it to the module's presenter method, and checks the result, so each
 * request yields a fresh, non-null exchange order presenter.
 */
package cn.jalvemex.view.point.factory;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.point.exchange.ExchangeOrderPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ExchangeDetailPresenterFactory implements
    Factory<ExchangeOrderPresenter> {
  private final ExchangeDetailModule module;
  private final Provider<XlhService> serviceProvider;

  @Override
  public ExchangeOrderPresenter get() {
     return createPresenter();
  }

  public ExchangeDetailPresenterFactory(ExchangeDetailModule module,
                                        Provider<XlhService> serviceProvider) {
    // Java asserts fire only with assertions enabled; without them a null module or provider is
    // accepted here.
    assert module != null;
    this.module = module;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  /**
   * The service is fetched anew per call; a null presenter from the module raises
   * NullPointerException with the message below.
   */
  public ExchangeOrderPresenter createPresenter() {
    return Preconditions.checkNotNull(
        module.providePresenter(serviceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ExchangeOrderPresenter> create(ExchangeDetailModule module,
      Provider<XlhService> serviceProvider) {
    return new ExchangeDetailPresenterFactory(module, serviceProvider);
  }
}
