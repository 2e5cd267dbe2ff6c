/*
 * Wires MyDuanAndLevelActivity to its presenter. The nested Builder takes a ProfileModule and an
 * AppComponent, and construction runs initialize() once. XlhService comes from the AppComponent on
 * each request, MyDuanAndLevelPresenterFactory combines it with the module's activity, and the
 * members injector built over that presenter provider fills the activity when inject() is called.
 */
package cn.jalvemex.view.profile.di;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.profile.MyDuanAndLevelActivity;
import cn.jalvemex.view.profile.MyDuanAndLevelPresenter;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProfileComponentBuilder implements MyDuanAndLevelInjector {
  private Provider<XlhService> serviceProvider;

  private Provider<MyDuanAndLevelPresenter> presenterProvider;

  private Provider<MyDuanAndLevelActivity> activityProvider;

  private MembersInjector<MyDuanAndLevelActivity> myDuanAndLevelActivityMembersInjector;

  /**
   * Only build() calls this, after both inputs are confirmed non-null.
   */
  private ProfileComponentBuilder(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Holds the AppComponent captured at initialize time. Each get() asks it again, and a null
    // service throws NullPointerException.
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

    // Depends on serviceProvider already being assigned, since the factory stores this reference.
    this.presenterProvider =
        MyDuanAndLevelPresenterFactory.create(builder.module, serviceProvider);

    this.activityProvider = MyDuanAndLevelActivityFactory.create(builder.module);

    // Created from presenterProvider, so it has to come after that field is set.
    this.myDuanAndLevelActivityMembersInjector =
        cn.jalvemex.view.profile.MyDuanAndLevelActivity_MembersInjector.create(presenterProvider);
  }

  @Override
  public void inject(MyDuanAndLevelActivity activity) {
    // Delegates fully to the members injector prepared in initialize().
    myDuanAndLevelActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ProfileModule module;

    private cn.jalvemex.AppComponent appComponent;

    private Builder() {}

    public MyDuanAndLevelInjector build() {
      // The module is checked first, so if both inputs are missing only the ProfileModule error is
      // reported.
      if (module == null) {
        throw new IllegalStateException(ProfileModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(
            cn.jalvemex.AppComponent.class.getCanonicalName() + " must be set");
      }
      return new ProfileComponentBuilder(this);
    }

    public Builder module(ProfileModule module) {
      // A null argument throws NullPointerException here, rather than later in build().
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder appComponent(cn.jalvemex.AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
