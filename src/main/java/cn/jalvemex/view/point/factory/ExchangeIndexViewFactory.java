/*
 * Provides the index View2 view stored in the exchange index module through Dagger's Factory
 * interface, failing on null.
 */
package cn.jalvemex.view.point.factory;

import cn.jalvemex.view.point.exchange.ExchangeIndexContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ExchangeIndexViewFactory implements
    Factory<ExchangeIndexContract.View2> {
  private final ExchangeIndexModule module;

  @Override
  public ExchangeIndexContract.View2 get() {
    return createView();
  }

  public ExchangeIndexViewFactory(ExchangeIndexModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * Returns the module's view field, so every call gives the same object; a null view throws
   * NullPointerException here.
   */
  public ExchangeIndexContract.View2 createView() {
    return Preconditions.checkNotNull(
        module.getView(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ExchangeIndexContract.View2> create(ExchangeIndexModule module) {
    return new ExchangeIndexViewFactory(module);
  }
}
