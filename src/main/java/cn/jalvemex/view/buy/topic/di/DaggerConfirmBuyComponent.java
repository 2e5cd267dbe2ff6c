/*
 * Wires the confirm-buy screen: a builder collects a ConfirmBuyModule and an AppComponent,
 * initialize chains providers from them, and inject fills a ConfirmBuyActivity. The service comes
 * from AppComponent.xlhService, feeds the module's presenter factory, and that factory feeds the
 * Activity's members injector. Nothing in the chain caches, so each inject call builds a new
 * presenter.
 */
package cn.jalvemex.view.buy.topic.di;

import cn.jalvemex.AppComponent;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.buy.topic.BuyContract;
import cn.jalvemex.view.buy.topic.ConfirmBuyActivity;
import cn.jalvemex.view.buy.topic.ConfirmBuyActivityMembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerConfirmBuyComponent implements ConfirmBuyComponent {
  private Provider<XlhService> serviceProvider;
  private Provider<BuyContract.PresenterContract> providePresenterProvider;
  private Provider<BuyContract.ViewContract> provideViewProvider;
  private MembersInjector<ConfirmBuyActivity> confirmBuyActivityMembersInjector;

  private DaggerConfirmBuyComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Captures the AppComponent once at initialization and asks it for the service on every get,
    // rejecting a null service.
    this.serviceProvider = new Factory<XlhService>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public XlhService get() {
        return Preconditions.checkNotNull(
                appComponent.xlhService(), "Cannot return null from a non-@Nullable component method");
      }
    };

    this.providePresenterProvider = ConfirmBuyModule_ProvidePresenterFactory.create(builder.confirmBuyModule, serviceProvider);

    this.provideViewProvider = ConfirmBuyModule_ProvideViewFactory.create(builder.confirmBuyModule);

    // The Activity's injector receives only the presenter provider.
    this.confirmBuyActivityMembersInjector =
        ConfirmBuyActivityMembersInjector.create(providePresenterProvider);
  }

  @Override
  public void inject(ConfirmBuyActivity confirmBuyActivity) {
    confirmBuyActivityMembersInjector.injectMembers(confirmBuyActivity);
  }

  public static final class Builder {
    private ConfirmBuyModule confirmBuyModule;
    private AppComponent appComponent;

    private Builder() {}

    public ConfirmBuyComponent build() {
      // Both parts must have been set; a missing one throws IllegalStateException naming its
      // class.
      if (confirmBuyModule == null) {
        throw new IllegalStateException(ConfirmBuyModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerConfirmBuyComponent(this);
    }

    public Builder confirmBuyModule(ConfirmBuyModule confirmBuyModule) {
      // Rejects null at once and returns the builder for chaining.
      this.confirmBuyModule = Preconditions.checkNotNull(confirmBuyModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
