/*
 * Builds the exchange order component, which takes a CommodityDetailModule and an AppComponent
 * from the Builder. initialize wires an XlhService provider from the AppComponent into
 * CommodityDetailPresenterFactory, whose ExchangePresenter provider backs
 * ExchangeOrderActivityInjector. inject passes each activity to that injector. build fails unless
 * both parts were set.
 */
package cn.jalvemex.view.point.factory;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.MembersInjector;

import cn.jalvemex.AppComponent;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.point.exchange.ExchangeOrderActivity;
import cn.jalvemex.view.point.exchange.ExchangeOrderActivityInjector;
import cn.jalvemex.view.point.exchange.ExchangeOrderContract;
import cn.jalvemex.view.point.exchange.ExchangePresenter;

public final class DaggerExchangeOrderActivityComponent implements ExchangeOrderComponent {
  private Provider<XlhService> serviceProvider;
  private Provider<ExchangePresenter> presenterProvider;
  private Provider<ExchangeOrderContract.OrderView> viewProvider;
  private MembersInjector<ExchangeOrderActivity> exchangeOrderActivityMembersInjector;

  private DaggerExchangeOrderActivityComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // The AppComponent is copied at construction and queried on each get; a null service throws.
    this.serviceProvider = new Factory<XlhService>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public XlhService get() {
          return Preconditions.checkNotNull(appComponent.xlhService(), "Cannot return null from a non-@Nullable component method");
          }
        };
    this.presenterProvider = CommodityDetailPresenterFactory.create(builder.commodityDetailModule, serviceProvider);
    this.viewProvider = CommodityDetailViewFactory.create(builder.commodityDetailModule);
    // Created after presenterProvider is assigned, so the injector captures a real provider rather
    // than null.
    this.exchangeOrderActivityMembersInjector = ExchangeOrderActivityInjector.create(presenterProvider);
  }


  @Override
  public void inject(ExchangeOrderActivity exchangeOrderActivity) {  
    exchangeOrderActivityMembersInjector.injectMembers(exchangeOrderActivity);
  }

  public static final class Builder {
    private CommodityDetailModule commodityDetailModule;
    private AppComponent appComponent;
    
    private Builder() {  
    }
    
    public ExchangeOrderComponent build() {
      // A missing module throws IllegalStateException with
      // "cn.jalvemex.view.point.factory.CommodityDetailModule must be set"; the AppComponent is
      // checked only after that.
      if (commodityDetailModule == null) {
        throw new IllegalStateException(CommodityDetailModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerExchangeOrderActivityComponent(this);
    }
    
    public Builder commodityDetailModule(CommodityDetailModule commodityDetailModule) {
      // checkNotNull refuses null here, so build only sees setters never called.
      this.commodityDetailModule = Preconditions.checkNotNull(commodityDetailModule);
      return this;
    }
    
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
