/*
 * Implements SubjectClassDetailComponent by wiring the providers that give a
 * SubjectClassDetailActivity its SubjectClassPresenter. Its Builder must get an AppComponent and a
 * SubjectClassDetailModule, which carries the view and the topic id. initialize then links a
 * service provider backed by AppComponent.xlhService(), a presenter factory over the module and
 * that provider, and a members injector fed by the presenter provider. No provider caches, so each
 * presenter request yields a new SubjectClassPresenter.
 */
package cn.jalvemex.view.main.injection;

import cn.jalvemex.AppComponent;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.main.subject.SubjectClassContract;
import cn.jalvemex.view.main.subject.SubjectClassDetailActivity;
import cn.jalvemex.view.main.subject.SubjectClassDetailInjector;
import cn.jalvemex.view.main.subject.SubjectClassPresenter;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SubjectClassDetailComponentImpl implements SubjectClassDetailComponent {
  private Provider<XlhService> serviceProvider;
  private Provider<SubjectClassPresenter> presenterProvider;
  private Provider<SubjectClassContract.DetailView> viewProvider;
  private MembersInjector<SubjectClassDetailActivity> injector;

  private SubjectClassDetailComponentImpl(Builder builder) {

    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.serviceProvider =
        new Factory<XlhService>() {
          // Takes the builder's AppComponent once, when initialize runs, and keeps it for later
          // gets.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public XlhService get() {
            // A null service from the AppComponent throws NullPointerException with this message.
            return Preconditions.checkNotNull(
                appComponent.xlhService(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.presenterProvider =
        ProvideSubjectClassPresenterFactory.create(builder.module, serviceProvider);

    this.viewProvider =
        ProvideSubjectClassDetailFactory.create(builder.module);

    this.injector =
        SubjectClassDetailInjector.create(presenterProvider);
  }

  @Override
  public void inject(SubjectClassDetailActivity subjectClassDetailActivity) {
    injector.injectMembers(subjectClassDetailActivity);
  }

  public static final class Builder {
    private SubjectClassDetailModule module;
    private AppComponent appComponent;

    private Builder() {
    }

    public SubjectClassDetailComponent build() {
      // The module is checked first, so if both inputs are missing the error names the module.
      if (module == null) {
        throw new IllegalStateException(SubjectClassDetailModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new SubjectClassDetailComponentImpl(this);
    }

    public Builder module(SubjectClassDetailModule module) {
      // A null module fails here at once rather than at build.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
