/*
 * Implements the exchange result component. Its builder must receive a result module and an app
 * component before build() succeeds. The constructor then wires providers once. The service
 * provider reads from the app component, the presenter provider combines the module with that
 * service, and the members injector uses the presenter provider to fill an activity when inject()
 * is called.
 */
package cn.jalvemex.view.point.factory;

import cn.jalvemex.AppComponent;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.point.exchange.ExchangeButtonPresenter;
import cn.jalvemex.view.point.exchange.ExchangeContract;
import cn.jalvemex.view.point.exchange.ExchangeResultActivity;
import cn.jalvemex.view.point.exchange.ExchangeResultActivityMembersInjector;
import dagger.internal.Preconditions;

public final class ExchangeResultComponentImpl implements ExchangeResultComponent {
  private javax.inject.Provider<XlhService> xlhServiceProvider;

  private javax.inject.Provider<ExchangeButtonPresenter> presenterProvider;

  private javax.inject.Provider<ExchangeContract.ButtonStateView> viewProvider;

  private dagger.MembersInjector<ExchangeResultActivity> membersInjector;

  private ExchangeResultComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Captures the app component when initialize runs and asks it for the service on each get();
    // nothing is cached in this provider, and a null service throws NullPointerException.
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

    // The presenter provider receives the service provider rather than a service, so the service
    // is fetched whenever a presenter is requested.
    this.presenterProvider =
        ExchangeModelProviderFactory.create(builder.exchangeResultModule, xlhServiceProvider);

    this.viewProvider = ExchangeOrderProviderFactory.create(builder.exchangeResultModule);

    // Built last because it depends on presenterProvider, which must already be assigned.
    this.membersInjector =
        ExchangeResultActivityMembersInjector.create(presenterProvider);
  }

  @Override
  public void inject(ExchangeResultActivity activity) {
    membersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ExchangeResultModule exchangeResultModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Both dependencies are required: build() throws IllegalStateException naming whichever one is
     * missing, with the module checked first.
     */
    public ExchangeResultComponent build() {
      if (exchangeResultModule == null) {
        throw new IllegalStateException(ExchangeResultModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
       throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new ExchangeResultComponentImpl(this);
    }

    /**
     * Rejects null at once with NullPointerException; calling this again replaces the earlier
     * module.
     */
    public Builder exchangeResultModule(ExchangeResultModule exchangeResultModule) {
      this.exchangeResultModule = Preconditions.checkNotNull(exchangeResultModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

  }
}
