/*
 * Factory that returns the XlhService from AppModule.provideXlhService on each get and refuses
 * null. DaggerAppComponent caches the result through DoubleCheck.
 */
package cn.jalvemex;

import cn.jalvemex.model.net.XlhService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("unused")
public final class XlhServiceProvider implements Factory<XlhService> {
  private final AppModule module;

  public XlhServiceProvider(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @SuppressWarnings("RedundantCast")
  @Override
  public XlhService get() {
    return Preconditions.checkNotNull(module.provideXlhService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<XlhService> create(AppModule module) {
    return new XlhServiceProvider(module);
  }
}
