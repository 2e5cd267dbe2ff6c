/*
 * Injects a ClassStudentDetailActivity's presenter using a ClassStudentDetailModule and an
 * AppComponent given to the Builder. initialize wraps AppComponent.xlhService() in a provider and
 * passes it to ClassStudentDetailPresenterFactory. That factory builds presenters from the
 * module's activity, class id and the service. The resulting presenter provider goes to
 * ClassStudentDetailActivity_MembersInjector, and inject passes each activity to it. Builder.build
 * must see both inputs set, or it throws IllegalStateException.
 */
package cn.jalvemex.view.classgroup.injection;

import cn.jalvemex.AppComponent;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.classgroup.ClassStudentDetailActivity;
import cn.jalvemex.view.classgroup.ClassStudentDetailActivity_MembersInjector;
import cn.jalvemex.view.classgroup.ClassStudentDetailPresenter;
import dagger.MembersInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

import static dagger.internal.Preconditions.checkNotNull;

public final class DaggerClassStudentDetailComponent implements ClassStudentDetailInjector {
  private Provider<XlhService> xlhServiceProvider;

  /**
   * Each get() on this provider builds a new presenter through the module, using the class id the
   * module was created with.
   */
  private Provider<ClassStudentDetailPresenter> presenterProvider;

  private Provider<ClassStudentDetailActivity> activityProvider;

  private MembersInjector<ClassStudentDetailActivity> injector;

  /**
   * Private, so a component exists only once build has checked both builder fields.
   */
  private DaggerClassStudentDetailComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // A fresh lookup through AppComponent on every get(). checkNotNull turns a null service into a
    // NullPointerException with this message.
    this.xlhServiceProvider = new Factory<XlhService>(){
      // Copied from the builder when initialize runs. Changing the builder afterwards does not
      // change this component.
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public XlhService get() {  
        return checkNotNull(appComponent.xlhService(), "Cannot return null from a non-@Nullable component method");
      }
    };
    // Order matters: xlhServiceProvider is assigned just above. Without that, the factory would
    // store null.
    this.presenterProvider = ClassStudentDetailPresenterFactory.create(builder.classStudentDetailModule, xlhServiceProvider);
    this.activityProvider = ClassStudentDetailProvideFactory.create(builder.classStudentDetailModule);
    // Only the presenter provider is passed in. The activity arrives later, through inject.
    this.injector = ClassStudentDetailActivity_MembersInjector.create(presenterProvider);
  }

  @Override
  public void inject(ClassStudentDetailActivity activity) {  
    injector.injectMembers(activity);
  }

  public static final class Builder {
    private ClassStudentDetailModule classStudentDetailModule;

    private AppComponent appComponent;

    private Builder() {  
    }

    public ClassStudentDetailInjector build() {  
      // This check runs before the AppComponent check, so its message comes first when both inputs
      // are missing.
      if (classStudentDetailModule == null) {
        throw new IllegalStateException(ClassStudentDetailModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerClassStudentDetailComponent(this);
    }

    public Builder classStudentDetailModule(ClassStudentDetailModule classStudentDetailModule) {  
      // A null module throws NullPointerException at once. A repeated call keeps only the last
      // module.
      this.classStudentDetailModule = checkNotNull(classStudentDetailModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {  
      this.appComponent = checkNotNull(appComponent);
      return this;
    }
  }
}
