/*
 * Injects a TeacherDetailActivity's presenter using a TeacherDetailModule and an AppComponent
 * supplied through the Builder. initialize first creates the activity provider from the module. It
 * then wraps AppComponent.xlhService() in a provider and passes that to
 * TeacherDetailPresenterFactory, which builds presenters from the module's activity, class id and
 * the service. The presenter provider goes to TeacherDetailActivity_MembersInjector, and inject
 * passes each activity to it. build throws IllegalStateException if either input is missing.
 */
package cn.jalvemex.view.classgroup.injection;

import cn.jalvemex.AppComponent;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.classgroup.TeacherDetailActivity;
import cn.jalvemex.view.classgroup.TeacherDetailActivity_MembersInjector;
import cn.jalvemex.view.classgroup.TeacherDetailPresenter;
import dagger.MembersInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

import static dagger.internal.Preconditions.checkNotNull;

public final class DaggerTeacherDetailComponent implements TeacherDetailInjector {
  private Provider<TeacherDetailActivity> activityProvider;

  private Provider<XlhService> xlhServiceProvider;

  /**
   * Every get() builds a new TeacherDetailPresenter with the class id the module was created with.
   */
  private Provider<TeacherDetailPresenter> presenterProvider;

  private MembersInjector<TeacherDetailActivity> injector;

  /**
   * Private, so instances exist only after Builder.build has checked both fields.
   */
  private DaggerTeacherDetailComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // Needs only the module, so it can be created before the service provider.
    this.activityProvider = TeacherDetailProvideFactory.create(builder.teacherDetailModule);
    // Looks up the service through AppComponent on each get(). A null result becomes a
    // NullPointerException with this message.
    this.xlhServiceProvider = new Factory<XlhService>(){
      // Read from the builder during initialize. Setters called on the builder afterwards do not
      // affect this component.
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public XlhService get() {  
        return checkNotNull(appComponent.xlhService(), "Cannot return null from a non-@Nullable component method");
      }
    };
    // Must follow the xlhServiceProvider assignment above. Before it, the field is null and the
    // factory would store that null.
    this.presenterProvider = TeacherDetailPresenterFactory.create(builder.teacherDetailModule, xlhServiceProvider);
    // Assigned last, because it needs presenterProvider.
    this.injector = TeacherDetailActivity_MembersInjector.create(presenterProvider);
  }

  @Override
  public void inject(TeacherDetailActivity activity) {  
    injector.injectMembers(activity);
  }

  public static final class Builder {
    private TeacherDetailModule teacherDetailModule;

    private AppComponent appComponent;

    private Builder() {  
    }

    public TeacherDetailInjector build() {  
      // The module is checked before AppComponent, so that is the error reported when both inputs
      // are missing.
      if (teacherDetailModule == null) {
        throw new IllegalStateException(TeacherDetailModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerTeacherDetailComponent(this);
    }

    public Builder teacherDetailModule(TeacherDetailModule teacherDetailModule) {  
      // checkNotNull makes a null argument fail here rather than at build.
      this.teacherDetailModule = checkNotNull(teacherDetailModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {  
      this.appComponent = checkNotNull(appComponent);
      return this;
    }
  }
}
