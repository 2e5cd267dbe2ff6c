/*
 * Wires the buy-class screen. The builder collects a BuyClassModule and an AppComponent, and
 * initialize turns them into a chain of providers that ends in a members injector for
 * BuyClassActivity. Service, session and preferences are read from the AppComponent on each
 * request and feed BuyClassPresenterFactory. The resulting presenter provider then feeds
 * BuyClassMembersInjector, and inject simply delegates to it.
 */
package cn.jalvemex.view.buy.a;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import cn.jalvemex.AppComponent;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.utils.PreferenceHelper;
import cn.jalvemex.view.buy.BuyClassActivity;
import cn.jalvemex.view.buy.BuyClassMembersInjector;
import cn.jalvemex.view.buy.BuyClassPresenter;

import javax.inject.Provider;

public final class DaggerBuyClassComponent implements BuyClassComponent {
  private Provider<XlhService> serviceProvider;
  private Provider<UserInfoManager> sessionProvider;
  private Provider<PreferenceHelper> prefsProvider;
  private Provider<BuyClassPresenter> presenterProvider;
  private Provider<BuyClassActivity> activityProvider;
  private MembersInjector<BuyClassActivity> injectorProvider;

  /**
   * Private, so instances come only from Builder.build, which has already checked both inputs.
   */
  private DaggerBuyClassComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // Each anonymous factory captures the AppComponent when initialize runs and asks it again on
    // every get. If the AppComponent returns null, it throws a NullPointerException with this
    // message.
    this.serviceProvider = new Factory<XlhService>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public XlhService get() {  
        return Preconditions.checkNotNull(
            appComponent.xlhService(), "Cannot return null from a non-@Nullable component method");
      }
    };

    this.sessionProvider = new Factory<UserInfoManager>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public UserInfoManager get() {  
        // holder() is the AppComponent method that yields the UserInfoManager.
        return Preconditions.checkNotNull(
            appComponent.holder(), "Cannot return null from a non-@Nullable component method");
      }
    };

    this.prefsProvider = new Factory<PreferenceHelper>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public PreferenceHelper get() {  
        return Preconditions.checkNotNull(
            appComponent.utils(), "Cannot return null from a non-@Nullable component method");
      }
    };

    // The presenter factory receives the three providers themselves, so the dependencies are
    // resolved only when a presenter is requested.
    this.presenterProvider = BuyClassPresenterFactory.create(builder.module, serviceProvider, sessionProvider, prefsProvider);

    this.activityProvider = BuyClassActivityFactory.create(builder.module);

    this.injectorProvider =
        BuyClassMembersInjector.create(presenterProvider);
  }

  @Override
  public void inject(BuyClassActivity activity) {  
    injectorProvider.injectMembers(activity);
  }

  public static final class Builder {
    private BuyClassModule module;
    private AppComponent appComponent;

    private Builder() {  
    }

    /**
     * Both setters must be called first. A missing one throws an IllegalStateException naming its
     * class, for example "cn.jalvemex.view.buy.a.BuyClassModule must be set"; the module is
     * checked before the AppComponent.
     */
    public BuyClassComponent build() {  
      if (module == null) {
        throw new IllegalStateException(BuyClassModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerBuyClassComponent(this);
    }

    public Builder buyClassModule(BuyClassModule buyClassModule) {  
      // Null arguments are rejected here already, so build's checks only catch a setter that was
      // never called.
      this.module = Preconditions.checkNotNull(buyClassModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {  
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
