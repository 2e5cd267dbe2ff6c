/*
 * Dagger Factory that returns the DiscountCardActivity stored in a DiscountCardModule. On every
 * get it checks that the activity is non-null and throws a NullPointerException with the
 * provides-method message if not.
 */
package cn.jalvemex.view.buy.a;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import cn.jalvemex.view.buy.DiscountCardActivity;

public final class DiscountCardActivityFactory implements Factory<DiscountCardActivity> {
  private final DiscountCardModule module;

  public DiscountCardActivityFactory(DiscountCardModule module) {  
    // Checked only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public DiscountCardActivity get() {  
    return Preconditions.checkNotNull(
        module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DiscountCardActivity> create(DiscountCardModule module) {    return new DiscountCardActivityFactory(module);
  }
}
