/*
 * Adapts LessonsModule.provideFragment() to a Factory. get delegates to provideFragment, which
 * returns the module's fragment or throws NullPointerException when it is null.
 */
package cn.jalvemex.view.main.injection;

import cn.jalvemex.view.main.LessonsFragment;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideLessonsFragmentFactory implements Factory<LessonsFragment> {
  private final LessonsModule module;

  @Override
  public LessonsFragment get() {
    return provideFragment();
  }

  public ProvideLessonsFragmentFactory(LessonsModule module) {
    // Checked only when JVM assertions are on; otherwise a null module fails on the first get.
    assert module != null;
    this.module = module;
  }

  public LessonsFragment provideFragment() {
    return Preconditions.checkNotNull(
        module.provideFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LessonsFragment> create(LessonsModule module) {
    return new ProvideLessonsFragmentFactory(module);
  }
}
