/*
 * Adapts MoreClassFragmentModule.provideFragment() to a Factory. get forwards to provideFragment,
 * which returns the module's fragment and throws NullPointerException if that fragment is null.
 */
package cn.jalvemex.view.main.injection;

import cn.jalvemex.view.main.MoreClassFragment;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideMoreClassFragmentFactory implements Factory<MoreClassFragment> {
  private final MoreClassFragmentModule module;

  @Override
  public MoreClassFragment get() {
    return provideFragment();
  }

  public ProvideMoreClassFragmentFactory(MoreClassFragmentModule module) {
    // Enforced only when JVM assertions are enabled; otherwise a null module throws on the first
    // get.
    assert module != null;
    this.module = module;
  }

  public MoreClassFragment provideFragment() {
    return Preconditions.checkNotNull(
        module.provideFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MoreClassFragment> create(MoreClassFragmentModule module) {
    return new ProvideMoreClassFragmentFactory(module);
  }
}
