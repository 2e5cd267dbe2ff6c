/*
 * Exposes the order view stored in the commodity detail module through Dagger's Factory interface
 * and fails fast when that view is null.
 */
package cn.jalvemex.view.point.factory;

import cn.jalvemex.view.point.exchange.ExchangeOrderContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommodityDetailViewFactory implements
    Factory<ExchangeOrderContract.OrderView> {
  private final CommodityDetailModule module;

  @Override
  public ExchangeOrderContract.OrderView get() {
    return createView();
  }

  public CommodityDetailViewFactory(CommodityDetailModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * Returns the same view object on each call, because the module only returns its field; a null
   * view makes this throw NullPointerException.
   */
  public ExchangeOrderContract.OrderView createView() {
    return Preconditions.checkNotNull(
        module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ExchangeOrderContract.OrderView> create(CommodityDetailModule module) {
    return new CommodityDetailViewFactory(module);
  }
}
