/*
 * Exposes the MyDuanAndLevelActivity held by a ProfileModule as a Dagger Factory. Every get()
 * reads module.getActivity() again and throws NullPointerException if the module holds null.
 */
package cn.jalvemex.view.profile.di;

import cn.jalvemex.view.profile.MyDuanAndLevelActivity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MyDuanAndLevelActivityFactory implements Factory<MyDuanAndLevelActivity> {
  private final ProfileModule module;

  public MyDuanAndLevelActivityFactory(ProfileModule module) {
    // This check runs only when assertions are enabled. Otherwise a null module fails at the first
    // get().
    assert module != null;
    this.module = module;
  }

  @Override
  public MyDuanAndLevelActivity get() {
    return provideActivity();
  }

  public MyDuanAndLevelActivity provideActivity() {
    return Preconditions.checkNotNull(
        module.getActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MyDuanAndLevelActivity> create(ProfileModule module) {
    return new MyDuanAndLevelActivityFactory(module);
  }
}
