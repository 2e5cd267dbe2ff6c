/*
 * Wires the providers that give an IndexActivity its MainPresenter. The Builder requires an
 * IndexActivityModule and an AppComponent. initialize then chains three pieces: a service provider
 * backed by AppComponent.xlhService(), a presenter factory built from the module and that
 * provider, and a members injector fed by the presenter provider. No provider caches, so each
 * presenter request goes through the module and yields a new MainPresenter.
 */
package cn.jalvemex.view.main.injection;

import cn.jalvemex.AppComponent;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.main.IndexActivity;
import cn.jalvemex.view.main.IndexActivityMembersInjector;
import cn.jalvemex.view.main.MainPresenter;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class IndexActivityComponentImpl implements IndexActivityComponent {
  private Provider<XlhService> serviceProvider;
  private Provider<MainPresenter> presenterProvider;
  private Provider<IndexActivity> activityProvider;
  private MembersInjector<IndexActivity> injector;

  private IndexActivityComponentImpl(Builder builder) {

    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.serviceProvider =
        new Factory<XlhService>() {
          // The AppComponent is read from the builder once, when initialize runs, and this
          // anonymous provider keeps it.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public XlhService get() {
            // A null service from the AppComponent fails here with a NullPointerException carrying
            // this message, instead of reaching the presenter.
            return Preconditions.checkNotNull(
                appComponent.xlhService(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.presenterProvider =
        ProvideIndexPresenterFactory.create(builder.module, serviceProvider);

    this.activityProvider = ProvideIndexActivityFactory.create(builder.module);

    this.injector =
        IndexActivityMembersInjector.create(presenterProvider);
  }

  @Override
  public void inject(IndexActivity activity) {
    injector.injectMembers(activity);
  }

  public static final class Builder {
    private IndexActivityModule module;
    private AppComponent appComponent;

    private Builder() {
    }

    public IndexActivityComponent build() {
      // Both inputs are checked before construction, module first, so a missing one fails at build
      // time with its class name in the message.
      if (module == null) {
        throw new IllegalStateException(IndexActivityModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new IndexActivityComponentImpl(this);
    }

    public Builder module(IndexActivityModule module) {
      // A null argument is rejected at once rather than left for build to report.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
