/*
 * Implements UserLessonFragmentComponent by wiring the providers that give a UserLessonFragment
 * its UserLessonPresenter. Its Builder requires a UserLessonModule and an AppComponent. initialize
 * links a service provider backed by AppComponent.xlhService(), a presenter factory over the
 * module and that provider, and a members injector fed by the presenter provider. Nothing caches,
 * so each presenter request builds a new UserLessonPresenter with its own timer state.
 */
package cn.jalvemex.view.main.injection;

import cn.jalvemex.AppComponent;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.main.UserLessonFragment;
import cn.jalvemex.view.main.UserLessonFragmentInjector;
import cn.jalvemex.view.main.UserLessonPresenter;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UserLessonComponent implements UserLessonFragmentComponent {
  private Provider<UserLessonFragment> fragmentProvider;
  private Provider<XlhService> serviceProvider;
  private Provider<UserLessonPresenter> presenterProvider;
  private MembersInjector<UserLessonFragment> injector;

  private UserLessonComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.fragmentProvider = ProvideUserLessonFragmentFactory.create(builder.module);
    this.serviceProvider =
        new Factory<XlhService>() {
          // Captures the builder's AppComponent once, when initialize runs, for use by every later
          // get.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public XlhService get() {
            // Throws NullPointerException with this message if the AppComponent yields no service.
            return Preconditions.checkNotNull(
                appComponent.xlhService(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.presenterProvider = ProvideUserLessonPresenterFactory.create(builder.module, serviceProvider);

    this.injector = UserLessonFragmentInjector.create(presenterProvider);
  }

  @Override
  public void inject(UserLessonFragment UserLessonFragment) {
    injector.injectMembers(UserLessonFragment);
  }

  public static final class Builder {
    private UserLessonModule module;
    private AppComponent appComponent;

    private Builder() {
    }

    public UserLessonFragmentComponent build() {
      // The module is checked first, so when both inputs are missing the error names
      // UserLessonModule.
      if (module == null) {
        throw new IllegalStateException(UserLessonModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new UserLessonComponent(this);
    }

    public Builder module(UserLessonModule module) {
      // Passing null fails here immediately instead of at build.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
