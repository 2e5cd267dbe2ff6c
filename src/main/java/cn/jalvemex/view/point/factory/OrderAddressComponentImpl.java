/*
 * Implements the order address component. Its builder requires an order address module and an app
 * component. Construction wires a service provider from the app component, a presenter provider
 * from the module and service, and a view provider from the module. inject() uses Dagger's no-op
 * members injector.
 */
package cn.jalvemex.view.point.factory;

import cn.jalvemex.AppComponent;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.point.OrderAddressActivity;
import cn.jalvemex.view.point.OrderAddressContract;
import dagger.internal.Preconditions;

public final class OrderAddressComponentImpl implements OrderAddressActivityComponent {
  private javax.inject.Provider<XlhService> xlhServiceProvider;

  private javax.inject.Provider<OrderAddressContract.OrderAddressPresenterContract>
      presenterProvider;

  private javax.inject.Provider<OrderAddressContract.OrderAddressView> viewProvider;

  private OrderAddressComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Holds the app component captured at initialize time and calls its service method on each
    // get(), failing with NullPointerException on a null result.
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

    // Receives the service provider, not a service instance, so the service lookup happens when a
    // presenter is requested.
    this.presenterProvider =
        OrderAddressPresenterProviderFactory.create(
            builder.orderAddressModule, xlhServiceProvider);

    this.viewProvider = OrderAddressViewProviderFactory.create(builder.orderAddressModule);
  }

  @Override
  public void inject(OrderAddressActivity activity) {
    dagger.internal.MembersInjectors.<OrderAddressActivity>noOp().injectMembers(activity);
  }

  public static final class Builder {
    private OrderAddressModule orderAddressModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Fails with IllegalStateException when either dependency is unset, naming the module first if
     * both are missing.
     */
    public OrderAddressActivityComponent build() {
      if (orderAddressModule == null) {
        throw new IllegalStateException(OrderAddressModule.class.getCanonicalName()
            + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new OrderAddressComponentImpl(this);
    }

    /**
     * Rejects a null module immediately; setting it again replaces the earlier value.
     */
    public Builder module(OrderAddressModule orderAddressModule) {
      this.orderAddressModule = Preconditions.checkNotNull(orderAddressModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
