/*
 * Builds the dependency graph that fills a NetworkDiagnosticActivity's injected members. The
 * nested Builder collects a NetworkDiagnosticModule and an AppComponent, and build() will not
 * create the component until both are set. initialize then wires the providers in a fixed order:
 * the XlhService comes from the AppComponent, the presenter factory combines the module with that
 * service provider, and the members injector receives the presenter provider. inject() hands the
 * activity to that injector.
 */
package cn.jalvemex.view.profile.network.di;

import cn.jalvemex.AppComponent;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.profile.network.NetworkDiagnosisPresenter;
import cn.jalvemex.view.profile.network.NetworkDiagnosticActivity;
import cn.jalvemex.view.profile.network.NetworkDiagnosticActivityMembersInjector;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerNetworkDiagnosticComponent implements NetworkDiagnosticComponent {
  private Provider<XlhService> xlhServiceProvider;

  private Provider<NetworkDiagnosisPresenter> presenterProvider;

  private Provider<NetworkDiagnosticActivity> activityProvider;

  private MembersInjector<NetworkDiagnosticActivity> membersInjector;

  private DaggerNetworkDiagnosticComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: presenterProvider reads xlhServiceProvider, and membersInjector reads
   * presenterProvider. Each one must be assigned before the line that uses it, or a null provider
   * would be handed on.
   */
  private void initialize(final Builder builder) {
    this.xlhServiceProvider =
        new Factory<XlhService>() {
          // The AppComponent is captured once when initialize runs, so later changes to the
          // builder do not reach this provider.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public XlhService get() {
            // The service is fetched from the AppComponent on every get() call and is not cached
            // here. A null return raises a NullPointerException with this message.
            return Preconditions.checkNotNull(
                appComponent.xlhService(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.presenterProvider =
        PresenterFactory.create(builder.module, xlhServiceProvider);

    this.activityProvider =
        NetworkDiagnosticActivityFactory.create(builder.module);

    this.membersInjector =
        NetworkDiagnosticActivityMembersInjector.create(presenterProvider);
  }

  @Override
  public void inject(NetworkDiagnosticActivity activity) {
    membersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private NetworkDiagnosticModule module;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Both setters must have been called first. If either value is missing, this throws
     * IllegalStateException naming the type that was not set.
     */
    public NetworkDiagnosticComponent build() {
      if (module == null) {
        throw new IllegalStateException(NetworkDiagnosticModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerNetworkDiagnosticComponent(this);
    }

    /**
     * checkNotNull rejects null at once, so build() can only fail for a setter that was never
     * called.
     */
    public Builder setModule(NetworkDiagnosticModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
