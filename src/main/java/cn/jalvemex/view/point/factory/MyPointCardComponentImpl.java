/*
 * Implements the point card component through a builder that requires a point module and an app
 * component. During construction it wires a service provider backed by the app component, a
 * presenter provider from the module and that service, a view provider from the module, and a
 * members injector fed by the presenter provider. inject() then hands the activity to that
 * injector.
 */
package cn.jalvemex.view.point.factory;

import cn.jalvemex.AppComponent;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.point.MyPointCardActivity;
import cn.jalvemex.view.point.MyPointCardActivityMembersInjector;
import cn.jalvemex.view.point.MyPointContract;
import dagger.internal.Preconditions;

public final class MyPointCardComponentImpl implements MyPointCardActivityComponent {
  private javax.inject.Provider<XlhService> xlhServiceProvider;

  private javax.inject.Provider<MyPointContract.MyPointPresenterContract> presenterProvider;

  private javax.inject.Provider<MyPointContract.MyPointView> viewProvider;

  private dagger.MembersInjector<MyPointCardActivity> membersInjector;

  private MyPointCardComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Keeps the app component present at initialize time and requests the service from it on every
    // get(), throwing NullPointerException if it returns null.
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

    // The presenter provider is given the service provider itself, so a service is obtained each
    // time a presenter is requested.
    this.presenterProvider =
        MyPointPresenterProviderFactory.create(builder.myPointCardModule, xlhServiceProvider);

    this.viewProvider = MyPointViewProviderFactory.create(builder.myPointCardModule);

    // Assigned after presenterProvider because the injector is created from it.
    this.membersInjector =
        MyPointCardActivityMembersInjector.create(presenterProvider);
  }

  @Override
  public void inject(MyPointCardActivity activity) {
    membersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private MyPointModule myPointCardModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Throws IllegalStateException if the module or app component was never set, checking the
     * module first.
     */
    public MyPointCardActivityComponent build() {
      if (myPointCardModule == null) {
        throw new IllegalStateException(MyPointModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
       throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new MyPointCardComponentImpl(this);
    }

    /**
     * The setter is named module rather than after its type; null is rejected with
     * NullPointerException, and a second call overwrites the first.
     */
    public Builder module(MyPointModule myPointCardModule) {
      this.myPointCardModule = Preconditions.checkNotNull(myPointCardModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

  }
}
