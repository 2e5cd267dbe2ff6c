package cn.jalvemex.view.point.factory;

import cn.jalvemex.view.point.exchange.CommodityDetailContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides the view held by the module.
 */
public final class CommodityDetailViewFactory implements
    Factory<CommodityDetailContract.View> {
  private final CommodityDetailModule module;

  @Override
  public CommodityDetailContract.View get() {
    return createView();
  }

  public CommodityDetailViewFactory(CommodityDetailModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * Throws if the module was built with a null view.
   */
  public CommodityDetailContract.View createView() {
    return Preconditions.checkNotNull(
        module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CommodityDetailContract.View> create(CommodityDetailModule module) {
    return new CommodityDetailViewFactory(module);
  }
}
