/*
 * Builds the card group detail component by wiring providers by hand. The Builder collects a
 * CardGroupDetailModule and an AppComponent, and build refuses to go on unless both are set.
 * initialize chains an XlhService provider from the AppComponent into the presenter factory, and
 * that factory's provider backs the members injector. inject hands the activity to the injector,
 * which sets its presenter.
 */
package cn.jalvemex.view.point.factory;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.MembersInjector;

import cn.jalvemex.AppComponent;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.point.CardGroupDetailActivity;
import cn.jalvemex.view.point.CardGroupDetailActivityMembersInjector;
import cn.jalvemex.view.point.CardGroupDetailContract;

public final class DaggerCardGroupDetailActivityComponent implements CardGroupDetailActivityComponent {
  private Provider<XlhService> serviceProvider;
  private Provider<CardGroupDetailContract.CardGroupDetailPresenterContract> presenterProvider;
  private Provider<CardGroupDetailContract.CardGroupDetailView> viewProvider;
  private MembersInjector<CardGroupDetailActivity> cardGroupDetailActivityMembersInjector;

  private DaggerCardGroupDetailActivityComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // The anonymous factory copies the AppComponent once and asks it for the service on each get,
    // throwing if it returns null.
    this.serviceProvider = new Factory<XlhService>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public XlhService get() {
          return Preconditions.checkNotNull(appComponent.xlhService(), "Cannot return null from a non-@Nullable component method");
          }
        };
    this.presenterProvider = CardGroupDetailPresenterProviderFactory.create(builder.cardGroupDetailModule, serviceProvider);
    this.viewProvider = CardGroupDetailViewProviderFactory.create(builder.cardGroupDetailModule);
    // Must come after presenterProvider is assigned; if it were created earlier, create would
    // capture null.
    this.cardGroupDetailActivityMembersInjector = CardGroupDetailActivityMembersInjector.create(presenterProvider);
  }


  @Override
  public void inject(CardGroupDetailActivity cardGroupDetailActivity) {  
    cardGroupDetailActivityMembersInjector.injectMembers(cardGroupDetailActivity);
  }

  public static final class Builder {
    private CardGroupDetailModule cardGroupDetailModule;
    private AppComponent appComponent;
    
    private Builder() {  
    }
    
    /**
     * A missing part throws IllegalStateException naming its class; for example,
     * "cn.jalvemex.AppComponent must be set" when appComponent was never called.
     */
    public CardGroupDetailActivityComponent build() {
      if (cardGroupDetailModule == null) {
        throw new IllegalStateException(CardGroupDetailModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerCardGroupDetailActivityComponent(this);
    }
    
    public Builder cardGroupDetailModule(CardGroupDetailModule cardGroupDetailModule) {
      // checkNotNull rejects null right away, so the checks in build only catch setters that were
      // never called.
      this.cardGroupDetailModule = Preconditions.checkNotNull(cardGroupDetailModule);
      return this;
    }
    
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
