/*
 * Returns the video view stored in TopicVideoModule, checking on every get that it isn't null; the
 * same instance comes back each time.
 */
package cn.jalvemex.view.topic.di;

import cn.jalvemex.view.topic.TopicVideoContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TopicVideoViewFactory implements Factory<TopicVideoContract.VideoView> {
  private final TopicVideoModule module;

  public TopicVideoViewFactory(TopicVideoModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public TopicVideoContract.VideoView get() {
    // A module built with a null view fails here on get, not when the factory is created.
    return Preconditions.checkNotNull(
        module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TopicVideoContract.VideoView> create(TopicVideoModule module) {
    return new TopicVideoViewFactory(module);
  }
}
