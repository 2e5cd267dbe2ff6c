/*
 * Sets the presenter field of a TopicBuyResultActivity from a Provider. create only wraps the
 * constructor; injectMembers calls the provider's get on every injection and assigns the result,
 * and throws a NullPointerException for a null Activity.
 */
package cn.jalvemex.view.buy.topic;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class TopicBuyResultMembersInjector implements MembersInjector<TopicBuyResultActivity> {

  private final Provider<TopicBuyResultContract.Presenter> presenterProvider;

  public TopicBuyResultMembersInjector(Provider<TopicBuyResultContract.Presenter> presenterProvider) {
    // The assert only runs when assertions are enabled; otherwise a null provider is accepted and
    // fails later on get.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<TopicBuyResultActivity> create(
          Provider<TopicBuyResultContract.Presenter> presenterProvider) {
    return new TopicBuyResultMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(TopicBuyResultActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }

    instance.presenter = presenterProvider.get();
  }
}
