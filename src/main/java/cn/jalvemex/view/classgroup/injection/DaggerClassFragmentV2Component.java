/*
 * Injects a ClassFragmentV2's presenter using a ClassFragmentV2Module and an AppComponent set on
 * the Builder. initialize builds the chain in order. An XlhService provider backed by
 * AppComponent.xlhService() feeds ClassFragmentV2PresenterFactory, and that factory's provider
 * goes to ClassFragmentV2_MembersInjector. inject only delegates to that members injector. build
 * refuses to create the component until both inputs are set.
 */
package cn.jalvemex.view.classgroup.injection;

import cn.jalvemex.AppComponent;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.classgroup.ClassFragmentPresenter;
import cn.jalvemex.view.classgroup.ClassFragmentV2;
import cn.jalvemex.view.classgroup.ClassFragmentV2_MembersInjector;
import dagger.MembersInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

import static dagger.internal.Preconditions.checkNotNull;

public final class DaggerClassFragmentV2Component implements ClassFragmentV2Injector {
  private Provider<XlhService> xlhServiceProvider;

  private Provider<ClassFragmentPresenter> presenterProvider;

  private Provider<ClassFragmentV2> activityProvider;

  /**
   * Assigned last in initialize, because it needs presenterProvider to exist already.
   */
  private MembersInjector<ClassFragmentV2> injector;

  /**
   * Reachable only through Builder.build, after both inputs have been checked.
   */
  private DaggerClassFragmentV2Component(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // The service is looked up from AppComponent each time get() is called, not stored. A null
    // result throws NullPointerException with this message.
    this.xlhServiceProvider = new Factory<XlhService>(){
      // Captured when initialize runs, so this component keeps the AppComponent the builder had at
      // that moment.
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public XlhService get() {  
        return checkNotNull(appComponent.xlhService(), "Cannot return null from a non-@Nullable component method");
      }
    };
    // Depends on xlhServiceProvider being assigned on the line above. If the two were swapped, the
    // factory would keep a null provider.
    this.presenterProvider = ClassFragmentV2PresenterFactory.create(builder.classFragmentV2Module, xlhServiceProvider);
    this.activityProvider = ClassFragmentV2ProvideFactory.create(builder.classFragmentV2Module);
    // The presenter provider is the only dependency given to the members injector.
    this.injector = ClassFragmentV2_MembersInjector.create(presenterProvider);
  }

  @Override
  public void inject(ClassFragmentV2 fragment) {  
    injector.injectMembers(fragment);
  }

  public static final class Builder {
    private ClassFragmentV2Module classFragmentV2Module;

    private AppComponent appComponent;

    private Builder() {  
    }

    public ClassFragmentV2Injector build() {  
      // The module is checked first, so if both inputs are missing the message names the module.
      if (classFragmentV2Module == null) {
        throw new IllegalStateException(ClassFragmentV2Module.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerClassFragmentV2Component(this);
    }

    public Builder classFragmentV2Module(ClassFragmentV2Module classFragmentV2Module) {  
      // Null is rejected here with NullPointerException. A later successful call replaces the
      // earlier module.
      this.classFragmentV2Module = checkNotNull(classFragmentV2Module);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {  
      this.appComponent = checkNotNull(appComponent);
      return this;
    }
  }
}
