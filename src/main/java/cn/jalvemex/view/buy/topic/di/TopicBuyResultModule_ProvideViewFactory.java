/*
 * Hands out the view held by the module: get returns the same stored view on every call and throws
 * a NullPointerException if the module's view is null.
 */
package cn.jalvemex.view.buy.topic.di;

import cn.jalvemex.view.buy.topic.TopicBuyResultContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TopicBuyResultModule_ProvideViewFactory implements Factory<TopicBuyResultContract.View> {
  private final TopicBuyResultModule module;

  public TopicBuyResultModule_ProvideViewFactory(TopicBuyResultModule module) {
    // Checked only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  public static Factory<TopicBuyResultContract.View> create(TopicBuyResultModule module) {
    return new TopicBuyResultModule_ProvideViewFactory(module);
  }

  @Override
  public TopicBuyResultContract.View get() {
    return Preconditions.checkNotNull(module.provideView(),
            "Cannot return null from a non-@Nullable @Provides method");
  }
}
