/*
 * Sets the listener field of a TopicVideoActivity from a VideoPresenter provider;
 * DaggerTopicVideoComponent builds it through create and sends its injectMembers calls here.
 */
package cn.jalvemex.view.topic;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TopicVideoMembersInjector implements MembersInjector<TopicVideoActivity> {
  private final Provider<TopicVideoContract.VideoPresenter> presenterProvider;

  public TopicVideoMembersInjector(
      Provider<TopicVideoContract.VideoPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<TopicVideoActivity> create(
      Provider<TopicVideoContract.VideoPresenter> presenterProvider) {
    return new TopicVideoMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(TopicVideoActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider anew; with TopicVideoPresenterFactory that builds a presenter,
    // which at once calls showVideo on the module's view.
    instance.listener = presenterProvider.get();
  }
}
