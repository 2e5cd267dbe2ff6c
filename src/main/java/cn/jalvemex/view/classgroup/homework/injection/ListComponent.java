/*
 * Assembles the object graph for the homework list screen. The builder takes a ListModule and an
 * AppComponent, build refuses to proceed unless both are set, and initialize wires providers in
 * dependency order. The XlhService comes from the AppComponent on each request,
 * ListPresenterFactory combines it with the module, and inject passes an activity to a members
 * injector created over that presenter provider. No provider here caches its result.
 */
package cn.jalvemex.view.classgroup.homework.injection;

import cn.jalvemex.AppComponent;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.classgroup.homework.HomeworkListActivity;
import cn.jalvemex.view.classgroup.homework.HomeworkListActivityInjector;
import cn.jalvemex.view.classgroup.homework.HomeworkListPresenter;

public final class ListComponent implements ListInjector {
  private javax.inject.Provider<XlhService> serviceProvider;

  private javax.inject.Provider<HomeworkListPresenter> presenterProvider;

  private javax.inject.Provider<HomeworkListActivity> activityProvider;

  private dagger.MembersInjector<HomeworkListActivity> membersInjector;

  private ListComponent(ListComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static ListComponentBuilder builder() {
    return new ListComponentBuilder();
  }

  /**
   * The service provider is set up before ListPresenterFactory.create because that call captures
   * the field's current value; with the steps swapped, it would receive null.
   */
  private void initialize(final ListComponentBuilder builder) {

    this.serviceProvider = new dagger.internal.Factory<XlhService>() {
      // Taken from the builder once at wiring time, so the component keeps this AppComponent even
      // if the builder is changed afterwards.
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public XlhService get() {
        return dagger.internal.Preconditions.checkNotNull(
            appComponent.xlhService(),
            "Cannot return null from a non-@Nullable component method");
      }
    };

    this.presenterProvider =
        ListPresenterFactory.create(builder.listModule, serviceProvider);

    this.activityProvider = ListActivityFactory.create(builder.listModule);

    this.membersInjector = HomeworkListActivityInjector.create(presenterProvider);
  }

  @Override
  public void inject(HomeworkListActivity activity) {
    membersInjector.injectMembers(activity);
  }

  public static final class ListComponentBuilder {
    private ListModule listModule;

    private AppComponent appComponent;

    private ListComponentBuilder() {}

    /**
     * Missing parts surface here as an IllegalStateException rather than as nulls during inject.
     */
    public ListInjector build() {
      if (listModule == null) {
        throw new IllegalStateException(ListModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(
            AppComponent.class.getCanonicalName() + " must be set");
      }
      return new ListComponent(this);
    }

    public ListComponentBuilder listModule(ListModule listModule) {
      this.listModule = dagger.internal.Preconditions.checkNotNull(listModule);
      return this;
    }

    public ListComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
