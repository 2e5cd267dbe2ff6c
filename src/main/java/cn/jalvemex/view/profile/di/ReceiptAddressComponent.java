/*
 * Wires ReceiptAddressActivity to its presenter. The nested Builder gathers a ReceiptAddressModule
 * and an AppComponent, and construction runs initialize() once. The XlhService provider queries
 * the AppComponent on every get(). ReceiptAddressPresenterFactory combines that service with the
 * module's activity, and the members injector built from this presenter provider fills the
 * activity when inject() is called.
 */
package cn.jalvemex.view.profile.di;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.profile.ReceiptAddressActivity;
import cn.jalvemex.view.profile.ReceiptAddressActivity_MembersInjector;
import cn.jalvemex.view.profile.ReceiptAddressPresenter;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ReceiptAddressComponent implements ReceiptAddressInjector {
  private Provider<XlhService> serviceProvider;

  private Provider<ReceiptAddressPresenter> presenterProvider;

  private Provider<ReceiptAddressActivity> activityProvider;

  private MembersInjector<ReceiptAddressActivity> receiptAddressActivityMembersInjector;

  /**
   * Only Builder.build() calls this, once both required inputs are present.
   */
  private ReceiptAddressComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Keeps the AppComponent read from the builder at initialize time. Each get() queries it
    // again, and a null service throws NullPointerException with the message below.
    this.serviceProvider =
        new Factory<XlhService>() {
          private final cn.jalvemex.AppComponent appComponent = builder.appComponent;

          @Override
          public XlhService get() {
            return Preconditions.checkNotNull(
                appComponent.xlhService(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // Needs serviceProvider assigned first, since the factory keeps the exact reference given
    // here.
    this.presenterProvider =
        ReceiptAddressPresenterFactory.create(builder.module, serviceProvider);

    this.activityProvider = ReceiptAddressFactory.create(builder.module);

    // Built over presenterProvider, so this must stay after that assignment.
    this.receiptAddressActivityMembersInjector =
        ReceiptAddressActivity_MembersInjector.create(presenterProvider);
  }

  @Override
  public void inject(ReceiptAddressActivity activity) {
    // Delegates to the members injector from initialize().
    receiptAddressActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ReceiptAddressModule module;

    private cn.jalvemex.AppComponent appComponent;

    private Builder() {}

    public ReceiptAddressInjector build() {
      // The module is checked before the AppComponent, so a builder missing both reports only the
      // ReceiptAddressModule error.
      if (module == null) {
        throw new IllegalStateException(
            ReceiptAddressModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(
            cn.jalvemex.AppComponent.class.getCanonicalName() + " must be set");
      }
      return new ReceiptAddressComponent(this);
    }

    public Builder module(ReceiptAddressModule module) {
      // Throws NullPointerException for a null module straight away, so build() only finds null
      // when this setter was skipped.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder appComponent(cn.jalvemex.AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
