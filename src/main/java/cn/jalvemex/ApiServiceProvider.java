/*
 * Supplies the FsApiService from AppModule.provideFsApiService on every get. DaggerAppComponent
 * wraps this factory in DoubleCheck, so the service is fetched once and then reused.
 */
package cn.jalvemex;

import cn.jalvemex.model.net.FsApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("unused")
public final class ApiServiceProvider implements Factory<FsApiService> {
  private final AppModule module;

  public ApiServiceProvider(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @SuppressWarnings("RedundantCast")
  @Override
  public FsApiService get() {
    // If the module returns null, this throws with the given message, so get never returns null.
    return Preconditions.checkNotNull(module.provideFsApiService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FsApiService> create(AppModule module) {
    return new ApiServiceProvider(module);
  }
}
