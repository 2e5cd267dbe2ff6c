/*
 * Factory that returns the UserInfoManager singleton from AppModule.provideHolder on each get and
 * refuses null. DaggerAppComponent caches the result through DoubleCheck.
 */
package cn.jalvemex;

import cn.jalvemex.account.UserInfoManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("unused")
public final class HolderProvider implements Factory<UserInfoManager> {
  private final AppModule module;

  public HolderProvider(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @SuppressWarnings("RedundantCast")
  @Override
  public UserInfoManager get() {
    return Preconditions.checkNotNull(module.provideHolder(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserInfoManager> create(AppModule module) {
    return new HolderProvider(module);
  }
}
