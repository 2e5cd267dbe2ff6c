/*
 * Factory that returns the PreferenceHelper from AppModule.provideUtils and refuses null.
 * DaggerAppComponent uses it without DoubleCheck, so the module is asked again on every get.
 */
package cn.jalvemex;

import cn.jalvemex.utils.PreferenceHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("unused")
public final class UtilsProvider implements Factory<PreferenceHelper> {
  private final AppModule module;

  public UtilsProvider(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @SuppressWarnings("RedundantCast")
  @Override
  public PreferenceHelper get() {
    return Preconditions.checkNotNull(module.provideUtils(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PreferenceHelper> create(AppModule module) {
    return new UtilsProvider(module);
  }
}
