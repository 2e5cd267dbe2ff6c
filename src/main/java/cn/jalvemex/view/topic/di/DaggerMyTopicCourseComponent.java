/*
 * Wires the course list screen. The builder takes a TopicCourseModule and an AppComponent, both
 * required, and build constructs the component. initialize chains the providers: the service comes
 * from AppComponent, the presenter factory asks the module for a presenter with that service, and
 * the members injector puts the presenter into the activity. injectMembers passes straight to that
 * injector. A provider for the module's view is also built.
 */
package cn.jalvemex.view.topic.di;

import cn.jalvemex.AppComponent;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.topic.MyTopicCourseActivity;
import cn.jalvemex.view.topic.MyTopicCourseMembersInjector;
import cn.jalvemex.view.topic.TopicCourseContract;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerMyTopicCourseComponent implements MyTopicCourseComponent {
  private Provider<XlhService> serviceProvider;

  private Provider<TopicCourseContract.TopicCourseListPresenter> presenterProvider;

  private Provider<TopicCourseContract.TopicCourseListView> viewProvider;

  private MembersInjector<MyTopicCourseActivity> myTopicCourseActivityMembersInjector;

  private DaggerMyTopicCourseComponent(DaggerMyTopicCourseComponentBuilder builder) {
    // Only checked when assertions are enabled; the private constructor is reached only from
    // build, which has already checked its inputs.
    assert builder != null;
    initialize(builder);
  }

  public static DaggerMyTopicCourseComponentBuilder builder() {
    return new DaggerMyTopicCourseComponentBuilder();
  }

  private void initialize(final DaggerMyTopicCourseComponentBuilder builder) {
    this.serviceProvider =
        new Factory<XlhService>() {
          private final AppComponent appComponent = builder.component;

          @Override
          public XlhService get() {
            return xlhService();
          }

          public XlhService xlhService() {
            return Preconditions.checkNotNull(
                appComponent.xlhService(), "Cannot return null from a non-@Nullable component method");
          }
        };
    // Order matters: serviceProvider must exist before the presenter factory captures it, and
    // presenterProvider before the injector.
    this.presenterProvider =
        TopicCoursePresenterFactory.create(builder.module, serviceProvider);

    this.viewProvider =
        TopicCourseViewFactory.create(builder.module);

    this.myTopicCourseActivityMembersInjector =
        MyTopicCourseMembersInjector.create(presenterProvider);
  }

  @Override
  public void injectMembers(MyTopicCourseActivity activity) {
    myTopicCourseActivityMembersInjector.injectMembers(activity);
  }

  public static final class DaggerMyTopicCourseComponentBuilder {
    private TopicCourseModule module;

    private AppComponent component;

    private DaggerMyTopicCourseComponentBuilder() {}

    public MyTopicCourseComponent build() {
      // Both inputs are required, so a missing one fails here at build time rather than later
      // inside a provider.
      if (module == null) {
        throw new IllegalStateException(TopicCourseModule.class.getCanonicalName() + " must be set");
      }
      if (component == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerMyTopicCourseComponent(this);
    }

    /**
     * Null is rejected at once; a second call replaces the earlier module.
     */
    public DaggerMyTopicCourseComponentBuilder courseModule(TopicCourseModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public DaggerMyTopicCourseComponentBuilder appComponent(AppComponent appComponent) {
      this.component = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
