/*
 * Supplies the View2 view held by the exchange detail module through Dagger's Factory interface
 * and refuses a null view.
 */
package cn.jalvemex.view.point.factory;

import cn.jalvemex.view.point.exchange.ExchangeOrderContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ExchangeDetailViewFactory implements
    Factory<ExchangeOrderContract.View2> {
  private final ExchangeDetailModule module;

  @Override
  public ExchangeOrderContract.View2 get() {
    return createView();
  }

  public ExchangeDetailViewFactory(ExchangeDetailModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * Hands back the module's stored view, the same instance on every call; if it is null,
   * checkNotNull throws NullPointerException.
   */
  public ExchangeOrderContract.View2 createView() {
    return Preconditions.checkNotNull(
        module.getView(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ExchangeOrderContract.View2> create(ExchangeDetailModule module) {
    return new ExchangeDetailViewFactory(module);
  }
}
