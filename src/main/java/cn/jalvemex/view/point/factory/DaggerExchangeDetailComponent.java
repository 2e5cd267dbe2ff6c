/*
 * Builds the exchange detail component. The Builder takes an ExchangeDetailModule and an
 * AppComponent, and build requires both. initialize wires an XlhService provider from the
 * AppComponent into ExchangeDetailPresenterFactory, whose ExchangeOrderPresenter provider feeds
 * ExchangeDetailActivityInjector. inject passes the activity to that injector.
 */
package cn.jalvemex.view.point.factory;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.MembersInjector;

import cn.jalvemex.AppComponent;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.point.exchange.ExchangeDetailActivity;
import cn.jalvemex.view.point.exchange.ExchangeDetailActivityInjector;
import cn.jalvemex.view.point.exchange.ExchangeOrderContract;
import cn.jalvemex.view.point.exchange.ExchangeOrderPresenter;

public final class DaggerExchangeDetailComponent implements ExchangeDetailComponent {
  private Provider<XlhService> serviceProvider;
  private Provider<ExchangeOrderPresenter> presenterProvider;
  private Provider<ExchangeOrderContract.View2> viewProvider;
  private MembersInjector<ExchangeDetailActivity> exchangeDetailActivityMembersInjector;

  private DaggerExchangeDetailComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // The service is looked up on the AppComponent at each get rather than once, and a null
    // service throws.
    this.serviceProvider = new Factory<XlhService>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public XlhService get() {
          return Preconditions.checkNotNull(appComponent.xlhService(), "Cannot return null from a non-@Nullable component method");
          }
        };
    this.presenterProvider = ExchangeDetailPresenterFactory.create(builder.exchangeDetailModule, serviceProvider);
    this.viewProvider = ExchangeDetailViewFactory.create(builder.exchangeDetailModule);
    // Created after presenterProvider is assigned, since the injector keeps the provider it is
    // given.
    this.exchangeDetailActivityMembersInjector = ExchangeDetailActivityInjector.create(presenterProvider);
  }


  @Override
  public void inject(ExchangeDetailActivity exchangeOrderActivity) {  
    exchangeDetailActivityMembersInjector.injectMembers(exchangeOrderActivity);
  }

  public static final class Builder {
    private ExchangeDetailModule exchangeDetailModule;
    private AppComponent appComponent;
    
    private Builder() {  
    }
    
    public ExchangeDetailComponent build() {
      // The checks run in order, so with both parts missing only the module is reported, as
      // "cn.jalvemex.view.point.factory.ExchangeDetailModule must be set".
      if (exchangeDetailModule == null) {
        throw new IllegalStateException(ExchangeDetailModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerExchangeDetailComponent(this);
    }
    
    public Builder exchangeDetailModule(ExchangeDetailModule exchangeDetailModule) {
      // checkNotNull rejects null at once, which leaves build to catch only parts that were never
      // set.
      this.exchangeDetailModule = Preconditions.checkNotNull(exchangeDetailModule);
      return this;
    }
    
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
