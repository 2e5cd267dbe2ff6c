package cn.jalvemex.view.point.factory;

import cn.jalvemex.AppComponent;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.point.exchange.ExchangeIndexActivity;
import cn.jalvemex.view.point.exchange.ExchangeIndexActivityInjector;
import cn.jalvemex.view.point.exchange.ExchangeIndexContract;
import cn.jalvemex.view.point.exchange.ExchangeIndexPresenter;
import cn.jalvemex.view.point.exchange.ExchangeIndexPresenterInjectFactory;

/**
 * Wires the exchange index screen; the activity gets its presenter from
 * ExchangeIndexPresenterInjectFactory, not from the module.
 */
public final class DaggerExchangeIndexActivityComponent implements ExchangeIndexComponent {
  private javax.a.a_2<XlhService> serviceProvider;
  private javax.a.a_2<ExchangeIndexContract.Presenter> presenterProvider;
  private javax.a.a_2<ExchangeIndexContract.View2> viewProvider;
  private javax.a.a_2<ExchangeIndexPresenter> exchangeIndexPresenterProvider;
  private f.a_2<ExchangeIndexActivity> exchangeIndexActivityMembersInjector;

  private DaggerExchangeIndexActivityComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.serviceProvider = new f.a.a_2<XlhService>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public XlhService b() {
          return f.a.c_2.a(appComponent.xlhService(), "Cannot return null from a non-@Nullable component method");
          }
        };
    // The module's presenter provider is built but the injector does not use it.
    this.presenterProvider = ExchangeIndexPresenterFactory.create(builder.exchangeIndexModule, serviceProvider);
    // The view provider has to exist before line 898, which builds the presenter from it.
    this.viewProvider = ExchangeIndexViewFactory.create(builder.exchangeIndexModule);
    // The injected presenter is built from the view provider and the service, so both must be
    // assigned first.
    this.exchangeIndexPresenterProvider = ExchangeIndexPresenterInjectFactory.create(viewProvider, serviceProvider);
    this.exchangeIndexActivityMembersInjector = ExchangeIndexActivityInjector.create(exchangeIndexPresenterProvider);
  }


  @Override
  public void inject(ExchangeIndexActivity exchangeIndexActivity) {  
    exchangeIndexActivityMembersInjector.a(exchangeIndexActivity);
  }

  public static final class Builder {
    private ExchangeIndexModule exchangeIndexModule;
    private AppComponent appComponent;
    
    private Builder() {  
    }
    
    public ExchangeIndexComponent build() {
      // Both the module and AppComponent are required before the component can be built.
      if (exchangeIndexModule == null) {
        throw new IllegalStateException(ExchangeIndexModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerExchangeIndexActivityComponent(this);
    }
    
    public Builder exchangeIndexModule(ExchangeIndexModule exchangeIndexModule) {
      this.exchangeIndexModule = f.a.c_2.a(exchangeIndexModule);
      return this;
    }
    
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = f.a.c_2.a(appComponent);
      return this;
    }
  }
}
