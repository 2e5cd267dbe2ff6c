/*
 * Wires the buy-result screen: the builder takes a TopicBuyResultModule and an AppComponent,
 * initialize links the service, presenter and view factories, and inject assigns the presenter to
 * a TopicBuyResultActivity. The presenter factory does not cache, and TopicBuyResultPresenter
 * calls showSuccess or showFailure in its constructor, so each inject call creates a presenter and
 * updates the view right away.
 */
package cn.jalvemex.view.buy.topic.di;

import cn.jalvemex.AppComponent;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.buy.topic.TopicBuyResultActivity;
import cn.jalvemex.view.buy.topic.TopicBuyResultContract;
import cn.jalvemex.view.buy.topic.TopicBuyResultMembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerTopicBuyResultComponent implements TopicBuyResultComponent {
  private Provider<XlhService> serviceProvider;
  private Provider<TopicBuyResultContract.Presenter> providePresenterProvider;
  private Provider<TopicBuyResultContract.View> provideViewProvider;
  private MembersInjector<TopicBuyResultActivity> topicBuyResultActivityMembersInjector;

  private DaggerTopicBuyResultComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Captures the AppComponent once and asks it for the service on every get, rejecting a null
    // service.
    this.serviceProvider = new Factory<XlhService>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public XlhService get() {
        return Preconditions.checkNotNull(
                appComponent.xlhService(), "Cannot return null from a non-@Nullable component method");
      }
    };

    // Presenter creation waits until the injector asks for one, not until this line.
    this.providePresenterProvider =
            TopicBuyResultModule_ProvidePresenterFactory.create(builder.topicBuyResultModule, serviceProvider);

    this.provideViewProvider = TopicBuyResultModule_ProvideViewFactory.create(builder.topicBuyResultModule);

    // The Activity's injector receives only the presenter provider.
    this.topicBuyResultActivityMembersInjector =
            TopicBuyResultMembersInjector.create(providePresenterProvider);
  }

  @Override
  public void inject(TopicBuyResultActivity topicBuyResultActivity) {
    topicBuyResultActivityMembersInjector.injectMembers(topicBuyResultActivity);
  }

  public static final class Builder {
    private TopicBuyResultModule topicBuyResultModule;
    private AppComponent appComponent;

    private Builder() {}

    public TopicBuyResultComponent build() {
      // Both parts must have been set; a missing one throws IllegalStateException naming its
      // class.
      if (topicBuyResultModule == null) {
        throw new IllegalStateException(TopicBuyResultModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerTopicBuyResultComponent(this);
    }

    public Builder topicBuyResultModule(TopicBuyResultModule topicBuyResultModule) {
      // Rejects null at once and returns the builder for chaining.
      this.topicBuyResultModule = Preconditions.checkNotNull(topicBuyResultModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
