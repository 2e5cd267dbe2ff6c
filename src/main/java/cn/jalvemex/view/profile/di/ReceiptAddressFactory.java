/*
 * Exposes the ReceiptAddressActivity held by a ReceiptAddressModule as a Dagger Factory. Every
 * get() reads module.getActivity() again and throws NullPointerException if it is null.
 */
package cn.jalvemex.view.profile.di;

import cn.jalvemex.view.profile.ReceiptAddressActivity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ReceiptAddressFactory implements Factory<ReceiptAddressActivity> {
  private final ReceiptAddressModule module;

  public ReceiptAddressFactory(ReceiptAddressModule module) {
    // This check runs only with assertions enabled. Otherwise a null module fails at the first
    // get().
    assert module != null;
    this.module = module;
  }

  @Override
  public ReceiptAddressActivity get() {
    return provideActivity();
  }

  public ReceiptAddressActivity provideActivity() {
    return Preconditions.checkNotNull(
        module.getActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ReceiptAddressActivity> create(ReceiptAddressModule module) {
    return new ReceiptAddressFactory(module);
  }
}
