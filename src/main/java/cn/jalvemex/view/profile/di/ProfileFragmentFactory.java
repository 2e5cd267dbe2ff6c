/*
 * Exposes the fragment held by a ProfileFragmentModule as a Dagger Factory. Each get() calls
 * provideFragment(), which reads module.getFragment() anew and throws NullPointerException if it
 * is null.
 */
package cn.jalvemex.view.profile.di;

import cn.jalvemex.view.profile.ProfileFragment;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProfileFragmentFactory implements Factory<ProfileFragment> {
  private final ProfileFragmentModule module;

  public ProfileFragmentFactory(ProfileFragmentModule module) {
    // Active only when assertions are enabled. A null module otherwise fails at the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public ProfileFragment get() {
    return provideFragment();
  }

  public ProfileFragment provideFragment() {
    return Preconditions.checkNotNull(
        module.getFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ProfileFragment> create(ProfileFragmentModule module) {
    return new ProfileFragmentFactory(module);
  }
}
