/*
 * Adapts UserLessonModule.provideFragment() to a Factory. get forwards to provideFragment, which
 * returns the module's fragment or throws NullPointerException when it is null.
 */
package cn.jalvemex.view.main.injection;

import cn.jalvemex.view.main.UserLessonFragment;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideUserLessonFragmentFactory implements Factory<UserLessonFragment> {
  private final UserLessonModule module;

  @Override
  public UserLessonFragment get() {
    return provideFragment();
  }

  public ProvideUserLessonFragmentFactory(UserLessonModule module) {
    // Runs only when JVM assertions are enabled; otherwise a null module fails on the first get.
    assert module != null;
    this.module = module;
  }

  public UserLessonFragment provideFragment() {
    return Preconditions.checkNotNull(
        module.provideFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserLessonFragment> create(UserLessonModule module) {
    return new ProvideUserLessonFragmentFactory(module);
  }
}
