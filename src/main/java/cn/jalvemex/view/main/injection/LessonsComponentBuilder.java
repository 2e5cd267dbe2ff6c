/*
 * Implements LessonsFragmentComponent by wiring the providers that give a LessonsFragment its
 * LessonsPresenter. The nested Builder requires a LessonsModule and an AppComponent. initialize
 * then chains a service provider backed by AppComponent.xlhService(), a presenter factory over the
 * module and that provider, and a members injector fed by the presenter provider. Nothing caches,
 * so each presenter request makes a new LessonsPresenter.
 */
package cn.jalvemex.view.main.injection;

import cn.jalvemex.AppComponent;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.main.LessonsFragment;
import cn.jalvemex.view.main.LessonsFragmentInjector;
import cn.jalvemex.view.main.LessonsPresenter;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LessonsComponentBuilder implements LessonsFragmentComponent {
  private Provider<LessonsFragment> fragmentProvider;
  private Provider<XlhService> serviceProvider;
  private Provider<LessonsPresenter> presenterProvider;
  private MembersInjector<LessonsFragment> injector;

  private LessonsComponentBuilder(Builder builder) {

    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.fragmentProvider =
        ProvideLessonsFragmentFactory.create(builder.module);

    this.serviceProvider =
        new Factory<XlhService>() {
          // Captures the builder's AppComponent when initialize runs, so later changes to the
          // builder do not reach this provider.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public XlhService get() {
            // Throws NullPointerException with this message if the AppComponent hands back no
            // service.
            return Preconditions.checkNotNull(
                appComponent.xlhService(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.presenterProvider =
        ProvideLessonsPresenterFactory.create(builder.module, serviceProvider);

    this.injector =
        LessonsFragmentInjector.create(presenterProvider);
  }

  @Override
  public void inject(LessonsFragment lessonsFragment) {
    injector.injectMembers(lessonsFragment);
  }

  public static final class Builder {
    private LessonsModule module;
    private AppComponent appComponent;

    private Builder() {
    }

    public LessonsFragmentComponent build() {
      // Construction goes ahead only once both the module and the AppComponent are set, and the
      // module is checked first.
      if (module == null) {
        throw new IllegalStateException(LessonsModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new LessonsComponentBuilder(this);
    }

    public Builder module(LessonsModule module) {
      // Null is refused here, so build's check only catches a setter that was never called.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
