/*
 * Wires a ClassroomActivity to a new ClassroomPresenter built from the classroom module and the
 * app-wide XlhService. The Builder must receive both a module and an AppComponent. initialize then
 * chains the providers: inject asks the members injector, which asks the presenter factory, which
 * asks the AppComponent for the service.
 */
package cn.jalvemex.view.classroom.di;

import cn.jalvemex.AppComponent;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.classroom.ClassroomActivity;
import cn.jalvemex.view.classroom.ClassroomActivityMembersInjector;
import cn.jalvemex.view.classroom.ClassroomPresenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerClassroomComponent implements ClassroomComponent {
  private Provider<XlhService> xlhServiceProvider;
  private Provider<ClassroomPresenter> presenterProvider;
  private Provider<ClassroomActivity> activityProvider;
  private MembersInjector<ClassroomActivity> membersInjector;

  private DaggerClassroomComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  

    this.xlhServiceProvider = new Factory<XlhService>() {
      // The AppComponent reference is copied when this provider is created, so later builder
      // changes do not reach it. Each get asks the AppComponent again and throws if it returns
      // null.
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public XlhService get() {  
        return Preconditions.checkNotNull(
            appComponent.xlhService(),
            "Cannot return null from a non-@Nullable component method");
      }
    };

    // Built after the service provider because it takes that provider. No scoping wrapper is
    // added, so each inject call creates a new presenter.
    this.presenterProvider =
        ClassroomPresenterFactory.create(builder.module, xlhServiceProvider);

    this.activityProvider = ClassroomActivityFactory.create(builder.module);

    // Created last because it needs the presenter provider above.
    this.membersInjector =
        ClassroomActivityMembersInjector.create(presenterProvider);
  }


  @Override
  public void inject(ClassroomActivity activity) {  
    membersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ClassroomModule module;
    private AppComponent appComponent;

    private Builder() {  
    }

    public ClassroomComponent build() {  
      // Checked here as well as in the setters, because a setter that is never called leaves its
      // field null.
      if (module == null) {
        throw new IllegalStateException(ClassroomModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerClassroomComponent(this);
    }

    public Builder classroomModule(ClassroomModule classroomModule) {  
      this.module = Preconditions.checkNotNull(classroomModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {  
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
