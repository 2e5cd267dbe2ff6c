/*
 * Wires the review-list screen to its dependencies. The nested Builder collects a
 * DuanReviewListModule and an AppComponent, and construction runs initialize() once to build the
 * providers. The XlhService provider asks the AppComponent on every get(). The presenter factory
 * passes that service to the module, and the activity factory reads the module's activity.
 */
package cn.jalvemex.view.profile.di;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.profile.DuanReviewListActivity;
import cn.jalvemex.view.profile.DuanReviewListPresenter;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DuanReviewListComponent implements DuanReviewListInjector {
  private Provider<XlhService> serviceProvider;

  private Provider<DuanReviewListPresenter> presenterProvider;

  private Provider<DuanReviewListActivity> activityProvider;

  /**
   * Only Builder.build() reaches this, after it has confirmed that both the module and the
   * AppComponent are set.
   */
  private DuanReviewListComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Captures the AppComponent once, when initialize() runs. Each get() asks it for the service
    // again with no caching, and a null result throws NullPointerException with the message below.
    this.serviceProvider =
        new Factory<XlhService>() {
          private final cn.jalvemex.AppComponent appComponent = builder.appComponent;

          @Override
          public XlhService get() {
            return Preconditions.checkNotNull(
                appComponent.xlhService(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // Must follow the serviceProvider assignment, because the factory keeps the reference it is
    // handed here.
    this.presenterProvider =
        DuanReviewListPresenterFactory.create(builder.module, serviceProvider);

    this.activityProvider = DuanReviewListActivityFactory.create(builder.module);
  }

  @Override
  public void inject(DuanReviewListActivity activity) {
    // the activity has no members to inject
    MembersInjectors.noOp().injectMembers(activity);
  }

  public static final class Builder {
    private DuanReviewListModule module;

    private cn.jalvemex.AppComponent appComponent;

    private Builder() {}

    public DuanReviewListInjector build() {
      // The module is checked before the AppComponent, so when both are missing the message names
      // only the module class.
      if (module == null) {
        throw new IllegalStateException(
            DuanReviewListModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(
            cn.jalvemex.AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DuanReviewListComponent(this);
    }

    public Builder module(DuanReviewListModule module) {
      // Null is refused here at once, so build() sees a null field only when this setter was never
      // called.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder appComponent(cn.jalvemex.AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
