/*
 * Implements the take-order component through a builder that needs a take-order module and an app
 * component. The constructor wires a service provider backed by the app component, a presenter
 * provider from the module and that service, and a view provider from the module. inject() passes
 * the activity to Dagger's no-op members injector.
 */
package cn.jalvemex.view.point.factory;

import cn.jalvemex.AppComponent;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.point.TakeOrderActivity;
import cn.jalvemex.view.point.TakeOrderContract;
import dagger.internal.Preconditions;

public final class TakeOrderComponentImpl implements TakeOrderActivityComponent {
  private javax.inject.Provider<XlhService> xlhServiceProvider;

  private javax.inject.Provider<TakeOrderContract.TakeOrderPresenterContract>
      presenterProvider;

  private javax.inject.Provider<TakeOrderContract.TakeOrderView> viewProvider;

  private TakeOrderComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Captures the app component when initialize runs and queries its service on each get(),
    // throwing NullPointerException if it yields null.
    this.xlhServiceProvider =
        new dagger.internal.Factory<XlhService>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public XlhService get() {
            return Preconditions.checkNotNull(
                appComponent.xlhService(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // The service provider itself is handed on, so each presenter request triggers a fresh service
    // lookup.
    this.presenterProvider =
        TakeOrderPresenterProviderFactory.create(
            builder.takeOrderModule, xlhServiceProvider);

    this.viewProvider = TakeOrderViewProviderFactory.create(builder.takeOrderModule);
  }

  @Override
  public void inject(TakeOrderActivity activity) {
    dagger.internal.MembersInjectors.<TakeOrderActivity>noOp().injectMembers(activity);
  }

  public static final class Builder {
    private TakeOrderModule takeOrderModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Throws IllegalStateException if the module or app component is missing, with the module
     * checked first.
     */
    public TakeOrderActivityComponent build() {
      if (takeOrderModule == null) {
        throw new IllegalStateException(TakeOrderModule.class.getCanonicalName()
            + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new TakeOrderComponentImpl(this);
    }

    /**
     * Null is refused at once with NullPointerException; a repeated call keeps only the latest
     * module.
     */
    public Builder module(TakeOrderModule takeOrderModule) {
      this.takeOrderModule = Preconditions.checkNotNull(takeOrderModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
