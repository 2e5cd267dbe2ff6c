/*
 * Assembles the object graph for the homework detail screen. The builder collects a DetailModule
 * and an AppComponent, build checks that both are set, and initialize wires providers from them in
 * dependency order. The service provider asks the AppComponent for an XlhService, the presenter
 * factory combines that service with the module, and inject hands an activity to a members
 * injector built on the presenter provider. No provider here caches its result, so each lookup
 * fetches or creates anew.
 */
package cn.jalvemex.view.classgroup.homework.injection;

import cn.jalvemex.AppComponent;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.classgroup.homework.HomeworkDetailActivity;
import cn.jalvemex.view.classgroup.homework.HomeworkDetailMembersInjector;
import cn.jalvemex.view.classgroup.homework.HomeworkResultPresenter;

public final class DetailComponent implements DetailInjector {
  private javax.inject.Provider<XlhService> serviceProvider;

  private javax.inject.Provider<HomeworkResultPresenter> presenterProvider;

  private javax.inject.Provider<HomeworkDetailActivity> activityProvider;

  private dagger.MembersInjector<HomeworkDetailActivity> membersInjector;

  private DetailComponent(DetailComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static DetailComponentBuilder builder() {
    return new DetailComponentBuilder();
  }

  /**
   * serviceProvider must be assigned first because DetailPresenterFactory.create receives the
   * field's current value; reversing the steps would pass null into the presenter factory.
   */
  private void initialize(final DetailComponentBuilder builder) {

    this.serviceProvider = new dagger.internal.Factory<XlhService>() {
      // Copied from the builder once, so later builder calls do not change which AppComponent this
      // provider reads.
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public XlhService get() {
        return dagger.internal.Preconditions.checkNotNull(
            appComponent.xlhService(),
            "Cannot return null from a non-@Nullable component method");
      }
    };

    this.presenterProvider =
        DetailPresenterFactory.create(builder.detailModule, serviceProvider);

    this.activityProvider = DetailActivityFactory.create(builder.detailModule);

    this.membersInjector = HomeworkDetailMembersInjector.create(presenterProvider);
  }

  @Override
  public void inject(HomeworkDetailActivity activity) {
    membersInjector.injectMembers(activity);
  }

  public static final class DetailComponentBuilder {
    private DetailModule detailModule;

    private AppComponent appComponent;

    private DetailComponentBuilder() {}

    /**
     * Both parts are mandatory, so a missing one fails here with an IllegalStateException naming
     * the class instead of as a null later during injection.
     */
    public DetailInjector build() {
      if (detailModule == null) {
        throw new IllegalStateException(
            DetailModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(
            AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DetailComponent(this);
    }

    public DetailComponentBuilder detailModule(DetailModule detailModule) {
      this.detailModule = dagger.internal.Preconditions.checkNotNull(detailModule);
      return this;
    }

    public DetailComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
