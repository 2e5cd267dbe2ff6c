/*
 * Exposes the DuanReviewListActivity held by a DuanReviewListModule as a Dagger Factory. Each
 * get() goes through provideActivity(), which reads module.getActivity() again and throws
 * NullPointerException if the module holds null.
 */
package cn.jalvemex.view.profile.di;

import cn.jalvemex.view.profile.DuanReviewListActivity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DuanReviewListActivityFactory implements Factory<DuanReviewListActivity> {
  private final DuanReviewListModule module;

  public DuanReviewListActivityFactory(DuanReviewListModule module) {
    // This check runs only when the JVM has assertions enabled. Without it, a null module fails at
    // the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public DuanReviewListActivity get() {
    return provideActivity();
  }

  public DuanReviewListActivity provideActivity() {
    return Preconditions.checkNotNull(
        module.getActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DuanReviewListActivity> create(DuanReviewListModule module) {
    return new DuanReviewListActivityFactory(module);
  }
}
