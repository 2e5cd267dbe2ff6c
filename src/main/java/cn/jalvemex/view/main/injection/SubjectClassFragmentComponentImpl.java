/*
 * Implements SubjectClassFragmentComponent by wiring the providers for a SubjectClassFragment. Its
 * Builder must receive a SubjectModule and an AppComponent. initialize links a service provider
 * backed by AppComponent.xlhService(), and a factory built from the module and that provider whose
 * product is typed as SubjectClassCallbacks.CourseClickListener. It then adds a members injector
 * fed by that provider, which each inject call runs on the given fragment.
 */
package cn.jalvemex.view.main.injection;

import cn.jalvemex.AppComponent;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.main.subject.SubjectClassCallbacks;
import cn.jalvemex.view.main.subject.SubjectClassFragment;
import cn.jalvemex.view.main.subject.SubjectClassFragmentInjector;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SubjectClassFragmentComponentImpl implements SubjectClassFragmentComponent {
  private Provider<XlhService> serviceProvider;
  private Provider<SubjectClassCallbacks.CourseClickListener> presenterProvider;
  private Provider<SubjectClassCallbacks.SubjectView> viewProvider;
  private MembersInjector<SubjectClassFragment> injector;

  private SubjectClassFragmentComponentImpl(Builder builder) {

    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.serviceProvider =
        new Factory<XlhService>() {
          // Reads the AppComponent from the builder once, at initialize, and holds it for every
          // later get.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public XlhService get() {
            // A null service from the AppComponent throws NullPointerException with this message.
            return Preconditions.checkNotNull(
                appComponent.xlhService(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.presenterProvider =
        ProvideSubjectPresenterFactory.create(builder.module, serviceProvider);

    this.viewProvider =
        ProvideSubjectViewFactory.create(builder.module);

    this.injector =
        SubjectClassFragmentInjector.create(presenterProvider);
  }

  @Override
  public void inject(SubjectClassFragment subjectClassFragment) {
    injector.injectMembers(subjectClassFragment);
  }

  public static final class Builder {
    private SubjectModule module;
    private AppComponent appComponent;

    private Builder() {
    }

    public SubjectClassFragmentComponent build() {
      // The module is checked before the AppComponent, so with both missing the message names
      // SubjectModule.
      if (module == null) {
        throw new IllegalStateException(SubjectModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new SubjectClassFragmentComponentImpl(this);
    }

    public Builder module(SubjectModule module) {
      // Null is refused at once, so build only catches a setter that was never called.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
