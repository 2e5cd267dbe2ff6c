/*
 * Dagger factory for the video presenter. Each get pulls a service from the provider, asks the
 * module for a new presenter and rejects a null result. Because the presenter starts the video in
 * its constructor, every get calls showVideo on the module's view.
 */
package cn.jalvemex.view.topic.di;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.topic.TopicVideoContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TopicVideoPresenterFactory implements Factory<TopicVideoContract.VideoPresenter> {
  private final TopicVideoModule module;

  private final Provider<XlhService> serviceProvider;

  public TopicVideoPresenterFactory(
      TopicVideoModule module,
      Provider<XlhService> serviceProvider) {
    // Only enforced when assertions are enabled; otherwise a null module or provider fails later
    // inside get.
    assert module != null;
    this.module = module;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public TopicVideoContract.VideoPresenter get() {
    return Preconditions.checkNotNull(
        module.providePresenter(serviceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TopicVideoContract.VideoPresenter> create(
      TopicVideoModule module,
      Provider<XlhService> serviceProvider) {
    return new TopicVideoPresenterFactory(module, serviceProvider);
  }
}
