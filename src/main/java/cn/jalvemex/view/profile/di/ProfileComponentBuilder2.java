/*
 * Wires ProfileFragment to a ProfilePresenter. The nested Builder requires a ProfileFragmentModule
 * and an AppComponent, and initialize() then builds the providers once per instance. The service
 * provider asks the AppComponent for XlhService on each get(). ProfileFragmentPresenterFactory
 * hands that service to the module, which adds its fragment and broadcast receiver, and the
 * members injector uses this presenter provider when inject() runs.
 */
package cn.jalvemex.view.profile.di;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.profile.ProfileFragment;
import cn.jalvemex.view.profile.ProfileFragment_MembersInjector;
import cn.jalvemex.view.profile.ProfilePresenter;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProfileComponentBuilder2 implements ProfileFragmentInjector {
  private Provider<XlhService> serviceProvider;

  private Provider<ProfilePresenter> presenterProvider;

  private Provider<ProfileFragment> profileFragmentProvider;

  private MembersInjector<ProfileFragment> profileFragmentMembersInjector;

  /**
   * Reached only from Builder.build(), which throws IllegalStateException first if either input is
   * unset.
   */
  private ProfileComponentBuilder2(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Captures builder.appComponent when initialize() runs, so a later change to the builder does
    // not affect this provider. A null service throws NullPointerException.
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

    // Must run after serviceProvider is assigned, because the factory stores the provider
    // reference passed in.
    this.presenterProvider = ProfileFragmentPresenterFactory.create(builder.module, serviceProvider);

    this.profileFragmentProvider = ProfileFragmentFactory.create(builder.module);

    // Takes presenterProvider, so this assignment has to stay below it.
    this.profileFragmentMembersInjector =
        ProfileFragment_MembersInjector.create(presenterProvider);
  }

  @Override
  public void inject(ProfileFragment fragment) {
    // All work is done by the members injector created in initialize().
    profileFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private ProfileFragmentModule module;

    private cn.jalvemex.AppComponent appComponent;

    private Builder() {}

    public ProfileFragmentInjector build() {
      // The module is tested before the AppComponent, so when both are absent the error names
      // ProfileFragmentModule.
      if (module == null) {
        throw new IllegalStateException(ProfileFragmentModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(
            cn.jalvemex.AppComponent.class.getCanonicalName() + " must be set");
      }
      return new ProfileComponentBuilder2(this);
    }

    public Builder module(ProfileFragmentModule module) {
      // A null module is rejected immediately with NullPointerException.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder appComponent(cn.jalvemex.AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
