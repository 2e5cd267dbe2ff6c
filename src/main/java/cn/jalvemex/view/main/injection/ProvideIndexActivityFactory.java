/*
 * Adapts IndexActivityModule.provideActivity() to a Factory. get delegates to provideActivity,
 * which returns the module's activity or throws NullPointerException if the module holds null.
 */
package cn.jalvemex.view.main.injection;

import cn.jalvemex.view.main.IndexActivity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideIndexActivityFactory implements Factory<IndexActivity> {
  private final IndexActivityModule module;

  @Override
  public IndexActivity get() {
    return provideActivity();
  }

  public ProvideIndexActivityFactory(IndexActivityModule module) {
    // The assert runs only when assertions are enabled; otherwise a null module surfaces on the
    // first get.
    assert module != null;
    this.module = module;
  }

  public IndexActivity provideActivity() {
    return Preconditions.checkNotNull(
        module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IndexActivity> create(IndexActivityModule module) {
    return new ProvideIndexActivityFactory(module);
  }
}
