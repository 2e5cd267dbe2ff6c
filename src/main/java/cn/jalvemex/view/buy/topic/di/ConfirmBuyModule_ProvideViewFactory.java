/*
 * Hands out the view held by the module: get returns the same stored view on every call and throws
 * a NullPointerException if the module's view is null.
 */
package cn.jalvemex.view.buy.topic.di;

import cn.jalvemex.view.buy.topic.BuyContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfirmBuyModule_ProvideViewFactory implements Factory<BuyContract.ViewContract> {
  private final ConfirmBuyModule module;

  public ConfirmBuyModule_ProvideViewFactory(ConfirmBuyModule module) {
    // Checked only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  public static Factory<BuyContract.ViewContract> create(ConfirmBuyModule module) {
    return new ConfirmBuyModule_ProvideViewFactory(module);
  }

  @Override
  public BuyContract.ViewContract get() {
    return Preconditions.checkNotNull(module.provideView(),
            "Cannot return null from a non-@Nullable @Provides method");
  }
}
