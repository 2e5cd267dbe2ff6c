/*
 * Assembles the object graph for NoticeActivity from an ActivityModule and an AppComponent with
 * Dagger's runtime helpers. A caller gets a Builder, sets both inputs and calls build. The
 * constructor then runs initialize once, which chains the providers so that the notice presenter
 * is made from the module plus the XlhService taken from the app component. inject passes the
 * activity to the library's no-op members injector, so it sets none of the activity's fields.
 */
package cn.jalvemex.view.classroom.testclass.di;

import cn.jalvemex.AppComponent;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.classroom.testclass.NoticeActivity;
import cn.jalvemex.view.classroom.testclass.NoticePresenter;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityComponentBuilder implements NoticeInjector {
  private Provider<XlhService> xlhServiceProvider;

  private Provider<NoticePresenter> noticePresenterProvider;

  private Provider<NoticeActivity> provideActivityProvider;

  private ActivityComponentBuilder(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.xlhServiceProvider =
        new Factory<XlhService>() {
          // Reads the app component once, when this provider is created, so later changes to the
          // builder do not reach this component.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public XlhService get() {
            // Each get asks the app component again and throws NullPointerException with this
            // message if the service comes back null.
            return Preconditions.checkNotNull(
                appComponent.xlhService(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // Must come after the service provider is assigned, because the factory keeps the reference it
    // is given and asserts that it is non-null.
    this.noticePresenterProvider =
        NoticePresenterFactory.create(builder.activityModule, xlhServiceProvider);

    this.provideActivityProvider = NoticeActivityFactory.create(builder.activityModule);
  }

  @Override
  public void inject(NoticeActivity noticeActivity) {
    MembersInjectors.<NoticeActivity>noOp().injectMembers(noticeActivity);
  }

  public static final class Builder {
    private ActivityModule activityModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Both inputs are required, and a missing one throws IllegalStateException naming its class.
     * The same builder can be built again to get a separate component.
     */
    public NoticeInjector build() {
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new ActivityComponentBuilder(this);
    }

    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
