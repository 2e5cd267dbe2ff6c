/*
 * Wraps the commodity detail module in Dagger's Factory interface. Each get() takes a service from
 * the provider, passes it to the module's presenter method, and rejects a null result, so callers
 * get a new non-null presenter every time.
 */
package cn.jalvemex.view.point.factory;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.point.exchange.ExchangePresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CommodityDetailPresenterFactory implements
    Factory<ExchangePresenter> {
  private final CommodityDetailModule module;
  private final Provider<XlhService> serviceProvider;

  @Override
  public ExchangePresenter get() {
     return createPresenter();
  }

  public CommodityDetailPresenterFactory(CommodityDetailModule module,
      Provider<XlhService> serviceProvider) {
    // These asserts check only when the JVM runs with assertions enabled; otherwise a null
    // argument is stored as is.
    assert module != null;
    this.module = module;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  /**
   * Preconditions.checkNotNull throws NullPointerException with this message if the module hands
   * back null; serviceProvider.get() runs first, on every call.
   */
  public ExchangePresenter createPresenter() {
    return Preconditions.checkNotNull(
        module.providePresenter(serviceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ExchangePresenter> create(CommodityDetailModule module,
      Provider<XlhService> serviceProvider) {
    return new CommodityDetailPresenterFactory(module, serviceProvider);
  }
}
