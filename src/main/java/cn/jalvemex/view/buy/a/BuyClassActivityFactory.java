/*
 * Supplies the BuyClassActivity held by a BuyClassModule as a Dagger Factory. Each get reads the
 * module's activity again and throws a NullPointerException with the message below if it is null.
 */
package cn.jalvemex.view.buy.a;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import cn.jalvemex.view.buy.BuyClassActivity;

public final class BuyClassActivityFactory implements Factory<BuyClassActivity> {
  private final BuyClassModule module;

  public BuyClassActivityFactory(BuyClassModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public BuyClassActivity get() {  
    return Preconditions.checkNotNull(
        module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BuyClassActivity> create(BuyClassModule module) {    return new BuyClassActivityFactory(module);
  }
}
