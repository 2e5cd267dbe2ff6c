/*
 * Implements MoreClassFragmentComponent by wiring the providers that give a MoreClassFragment its
 * MoreClassPresenter. Its Builder must receive a MoreClassFragmentModule and an AppComponent
 * before build. initialize then links a service provider backed by AppComponent.xlhService(), a
 * presenter factory over the module and that provider, and a members injector fed by the presenter
 * provider. Nothing caches, so each presenter request constructs a new MoreClassPresenter.
 */
package cn.jalvemex.view.main.injection;

import cn.jalvemex.AppComponent;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.main.MoreClassFragment;
import cn.jalvemex.view.main.MoreClassFragmentInjector;
import cn.jalvemex.view.main.MoreClassPresenter;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MoreClassFragmentComponentImpl implements MoreClassFragmentComponent {
  private Provider<XlhService> serviceProvider;
  private Provider<MoreClassPresenter> presenterProvider;
  private Provider<MoreClassFragment> fragmentProvider;
  private MembersInjector<MoreClassFragment> injector;

  private MoreClassFragmentComponentImpl(Builder builder) {

    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.serviceProvider =
        new Factory<XlhService>() {
          // Reads the AppComponent from the builder once, at initialize, and keeps it for every
          // later get.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public XlhService get() {
            // A null service throws a NullPointerException carrying this message.
            return Preconditions.checkNotNull(
                appComponent.xlhService(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.presenterProvider =
        ProvideMoreClassPresenterFactory.create(builder.module, serviceProvider);

    this.fragmentProvider =
        ProvideMoreClassFragmentFactory.create(builder.module);

    this.injector =
        MoreClassFragmentInjector.create(presenterProvider);
  }

  @Override
  public void inject(MoreClassFragment moreClassFragment) {
    injector.injectMembers(moreClassFragment);
  }

  public static final class Builder {
    private MoreClassFragmentModule module;
    private AppComponent appComponent;

    private Builder() {
    }

    public MoreClassFragmentComponent build() {
      // The module is checked before the AppComponent, so when both are missing the error names
      // the module.
      if (module == null) {
        throw new IllegalStateException(MoreClassFragmentModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new MoreClassFragmentComponentImpl(this);
    }

    public Builder module(MoreClassFragmentModule module) {
      // Rejects null at once, so build never sees a null that was passed in explicitly.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
