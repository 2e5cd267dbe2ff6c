/*
 * Builds the exchange index component from an ExchangeIndexModule and an AppComponent, and build
 * requires both. initialize makes an XlhService provider from the AppComponent and a view provider
 * from the module. It then makes an ExchangeIndexPresenter provider that combines the two, and
 * that provider backs the injector used by inject. The activity's presenter is therefore created
 * with the view provider taken from the module.
 */
package cn.jalvemex.view.point.factory;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.MembersInjector;

import cn.jalvemex.AppComponent;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.point.exchange.ExchangeIndexActivity;
import cn.jalvemex.view.point.exchange.ExchangeIndexActivityInjector;
import cn.jalvemex.view.point.exchange.ExchangeIndexContract;
import cn.jalvemex.view.point.exchange.ExchangeIndexPresenter;

/**
 * Wires the exchange index screen; the activity gets its presenter from
 * exchange.ExchangeIndexPresenterFactory, not from the module.
 */
public final class DaggerExchangeIndexActivityComponent implements ExchangeIndexComponent {
  private Provider<XlhService> serviceProvider;
  private Provider<ExchangeIndexContract.Presenter> presenterProvider;
  private Provider<ExchangeIndexContract.View2> viewProvider;
  private Provider<ExchangeIndexPresenter> exchangeIndexPresenterProvider;
  private MembersInjector<ExchangeIndexActivity> exchangeIndexActivityMembersInjector;

  private DaggerExchangeIndexActivityComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // Each get asks the AppComponent for the service and throws if it returns null.
    this.serviceProvider = new Factory<XlhService>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public XlhService get() {
          return Preconditions.checkNotNull(appComponent.xlhService(), "Cannot return null from a non-@Nullable component method");
          }
        };
    // The unqualified name resolves to the class in this factory package that takes the module;
    // the exchange-package class with the same simple name has to be written in full below.
    this.presenterProvider = ExchangeIndexPresenterFactory.create(builder.exchangeIndexModule, serviceProvider);
    this.viewProvider = ExchangeIndexViewFactory.create(builder.exchangeIndexModule);
    // Has to follow the assignment of viewProvider, since create captures the provider passed in
    // and would otherwise keep a null.
    this.exchangeIndexPresenterProvider = cn.jalvemex.view.point.exchange.ExchangeIndexPresenterFactory.create(viewProvider, serviceProvider);
    // Likewise placed after exchangeIndexPresenterProvider is set.
    this.exchangeIndexActivityMembersInjector = ExchangeIndexActivityInjector.create(exchangeIndexPresenterProvider);
  }


  @Override
  public void inject(ExchangeIndexActivity exchangeIndexActivity) {  
    exchangeIndexActivityMembersInjector.injectMembers(exchangeIndexActivity);
  }

  public static final class Builder {
    private ExchangeIndexModule exchangeIndexModule;
    private AppComponent appComponent;
    
    private Builder() {  
    }
    
    public ExchangeIndexComponent build() {
      // The checks run in order: with nothing set, only
      // "cn.jalvemex.view.point.factory.ExchangeIndexModule must be set" is reported.
      if (exchangeIndexModule == null) {
        throw new IllegalStateException(ExchangeIndexModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerExchangeIndexActivityComponent(this);
    }
    
    public Builder exchangeIndexModule(ExchangeIndexModule exchangeIndexModule) {
      // checkNotNull refuses null immediately, so build only sees setters never called.
      this.exchangeIndexModule = Preconditions.checkNotNull(exchangeIndexModule);
      return this;
    }
    
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
