/*
 * Factory that returns the application context from AppModule.provideContext on each get and
 * refuses null. DaggerAppComponent caches the result through DoubleCheck.
 */
package cn.jalvemex;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("unused")
public final class ContextProvider implements Factory<Context> {
  private final AppModule module;

  public ContextProvider(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @SuppressWarnings("RedundantCast")
  @Override
  public Context get() {
    return Preconditions.checkNotNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(AppModule module) {
    return new ContextProvider(module);
  }
}
