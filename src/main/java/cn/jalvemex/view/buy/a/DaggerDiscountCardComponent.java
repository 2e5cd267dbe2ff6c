/*
 * Wires the discount-card screen from a DiscountCardModule and an AppComponent. The AppComponent's
 * XlhService feeds DiscountCardPresenterFactory, and its provider feeds the members injector that
 * sets DiscountCardActivity's presenter. The builder must receive both inputs before build, and
 * inject just forwards to the injector.
 */
package cn.jalvemex.view.buy.a;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import cn.jalvemex.AppComponent;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.buy.DiscountCardActivity;
import cn.jalvemex.view.buy.DiscountCardActivityMembersInjector;
import cn.jalvemex.view.buy.DiscountCardPresenter;

import javax.inject.Provider;

public final class DaggerDiscountCardComponent implements DiscountCardComponent {
  private Provider<XlhService> serviceProvider;
  private Provider<DiscountCardPresenter> presenterProvider;
  private Provider<DiscountCardActivity> activityProvider;
  private MembersInjector<DiscountCardActivity> injectorProvider;

  private DaggerDiscountCardComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // The service is re-read from the captured AppComponent on each get; a null answer throws a
    // NullPointerException with this message.
    this.serviceProvider = new Factory<XlhService>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public XlhService get() {  
        return Preconditions.checkNotNull(
            appComponent.xlhService(), "Cannot return null from a non-@Nullable component method");
      }
    };

    // The module supplies the activity and user token that each presenter is built with.
    this.presenterProvider = DiscountCardPresenterFactory.create(builder.module, serviceProvider);

    this.activityProvider = DiscountCardActivityFactory.create(builder.module);

    this.injectorProvider =
        DiscountCardActivityMembersInjector.create(presenterProvider);
  }

  @Override
  public void inject(DiscountCardActivity discountCardActivity) {  
    injectorProvider.injectMembers(discountCardActivity);
  }

  public static final class Builder {
    private DiscountCardModule module;
    private AppComponent appComponent;

    private Builder() {  
    }

    /**
     * The module is checked first, so with neither input set the error names DiscountCardModule.
     */
    public DiscountCardComponent build() {  
      if (module == null) {
        throw new IllegalStateException(DiscountCardModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerDiscountCardComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {  
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Rejects null immediately with a NullPointerException, before build is ever reached.
     */
    public Builder discountCardModule(DiscountCardModule discountCardModule) {  
      this.module = Preconditions.checkNotNull(discountCardModule);
      return this;
    }
  }
}
