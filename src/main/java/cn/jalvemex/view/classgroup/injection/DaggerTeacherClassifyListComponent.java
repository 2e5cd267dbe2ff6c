/*
 * Injects a TeacherClassifyListActivity's presenter using a TeacherClassifyListModule and an
 * AppComponent supplied through the Builder. initialize creates a provider that asks
 * AppComponent.xlhService() each time. It hands that provider to
 * TeacherClassifyListPresenterFactory, which builds presenters from the module's activity and the
 * service. The presenter provider then goes to TeacherClassifyListActivity_MembersInjector, and
 * inject passes each activity to it. Builder.build enforces that both inputs were set before any
 * of this runs.
 */
package cn.jalvemex.view.classgroup.injection;

import cn.jalvemex.AppComponent;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.classgroup.TeacherClassifyListActivity;
import cn.jalvemex.view.classgroup.TeacherClassifyListActivity_MembersInjector;
import cn.jalvemex.view.classgroup.TeacherClassifyListPresenter;
import dagger.MembersInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

import static dagger.internal.Preconditions.checkNotNull;

public final class DaggerTeacherClassifyListComponent implements TeacherClassifyListInjector {
  private Provider<XlhService> xlhServiceProvider;

  /**
   * Built from the module and xlhServiceProvider. Every get() makes a new
   * TeacherClassifyListPresenter.
   */
  private Provider<TeacherClassifyListPresenter> presenterProvider;

  private Provider<TeacherClassifyListActivity> activityProvider;

  private MembersInjector<TeacherClassifyListActivity> injector;

  /**
   * Private. Callers go through builder(), the setters, and then build.
   */
  private DaggerTeacherClassifyListComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // Delegates to AppComponent on each get() and throws NullPointerException if it returns null.
    this.xlhServiceProvider = new Factory<XlhService>(){
      // Taken from the builder once, during initialize. Later builder changes do not reach this
      // component.
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public XlhService get() {  
        return checkNotNull(appComponent.xlhService(), "Cannot return null from a non-@Nullable component method");
      }
    };
    // xlhServiceProvider must already be assigned here. Otherwise the factory would hold a null
    // provider and fail on its first get().
    this.presenterProvider = TeacherClassifyListPresenterFactory.create(builder.teacherClassifyListModule, xlhServiceProvider);
    this.activityProvider = TeacherClassifyListProvideFactory.create(builder.teacherClassifyListModule);
    // The members injector receives only the presenter provider. Each inject call supplies the
    // activity.
    this.injector = TeacherClassifyListActivity_MembersInjector.create(presenterProvider);
  }

  @Override
  public void inject(TeacherClassifyListActivity activity) {  
    injector.injectMembers(activity);
  }

  public static final class Builder {
    private TeacherClassifyListModule teacherClassifyListModule;

    private AppComponent appComponent;

    private Builder() {  
    }

    public TeacherClassifyListInjector build() {  
      if (teacherClassifyListModule == null) {
        // Both inputs are checked before construction, so initialize can read the builder fields
        // without further null checks.
        throw new IllegalStateException(TeacherClassifyListModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerTeacherClassifyListComponent(this);
    }

    public Builder teacherClassifyListModule(TeacherClassifyListModule teacherClassifyListModule) {  
      // Null is rejected with NullPointerException immediately. Each call returns the same builder
      // so calls can be chained.
      this.teacherClassifyListModule = checkNotNull(teacherClassifyListModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {  
      this.appComponent = checkNotNull(appComponent);
      return this;
    }
  }
}
