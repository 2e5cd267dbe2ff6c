/*
 * Injects a ClassFragment's presenter using two inputs set on the Builder: a ClassFragmentModule
 * and an AppComponent. initialize chains the providers in order. XlhService comes from
 * AppComponent.xlhService(), ClassFragmentPresenterFactory feeds it to the module, and
 * ClassFragment_MembersInjector receives the presenter provider. inject hands each fragment to
 * that members injector. Builder.build throws IllegalStateException unless both setters were
 * called first.
 */
package cn.jalvemex.view.classgroup.injection;

import cn.jalvemex.AppComponent;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.classgroup.ClassFragment;
import cn.jalvemex.view.classgroup.ClassFragment_MembersInjector;
import cn.jalvemex.view.classgroup.ClassPresenter;
import dagger.MembersInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

import static dagger.internal.Preconditions.checkNotNull;

public final class DaggerClassFragmentComponent implements ClassFragmentInjector {
  /**
   * Set in initialize before the presenter factory is created, because that factory stores this
   * reference.
   */
  private Provider<XlhService> xlhServiceProvider;

  private Provider<ClassPresenter> presenterProvider;

  private Provider<ClassFragment> activityProvider;

  private MembersInjector<ClassFragment> injector;

  /**
   * Private, so instances only come from Builder.build, which has already rejected missing inputs.
   */
  private DaggerClassFragmentComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // Wraps AppComponent so the service is looked up on each get() instead of once here. A null
    // answer becomes a NullPointerException.
    this.xlhServiceProvider = new Factory<XlhService>(){
      // Read from the builder during initialize. Calling a setter on the same builder afterwards
      // does not affect this component.
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public XlhService get() {  
        return checkNotNull(appComponent.xlhService(), "Cannot return null from a non-@Nullable component method");
      }
    };
    // Must come after xlhServiceProvider is assigned. Before that the field is null, and the
    // factory would keep that null.
    this.presenterProvider = ClassFragmentPresenterFactory.create(builder.classFragmentModule, xlhServiceProvider);
    this.activityProvider = ClassFragmentProvideFactory.create(builder.classFragmentModule);
    // The members injector is given only the presenter provider. The fragment itself arrives with
    // each inject call.
    this.injector = ClassFragment_MembersInjector.create(presenterProvider);
  }

  @Override
  public void inject(ClassFragment fragment) {  
    injector.injectMembers(fragment);
  }

  public static final class Builder {
    private ClassFragmentModule classFragmentModule;

    private AppComponent appComponent;

    private Builder() {  
    }

    public ClassFragmentInjector build() {  
      // Both checks run before construction, so initialize never reads a missing module or
      // AppComponent.
      if (classFragmentModule == null) {
        throw new IllegalStateException(ClassFragmentModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerClassFragmentComponent(this);
    }

    public Builder classFragmentModule(ClassFragmentModule classFragmentModule) {  
      // checkNotNull rejects null right at the setter, so build's checks only catch a setter that
      // was never called.
      this.classFragmentModule = checkNotNull(classFragmentModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {  
      this.appComponent = checkNotNull(appComponent);
      return this;
    }
  }
}
