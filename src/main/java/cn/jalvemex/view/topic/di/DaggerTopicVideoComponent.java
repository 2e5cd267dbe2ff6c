/*
 * Wires the video screen. The builder needs a TopicVideoModule and an AppComponent before build
 * will construct the component. initialize makes a service provider backed by AppComponent, a
 * presenter factory that gives the module that service, and a members injector that sets the
 * activity's listener from the factory. Calling injectMembers therefore builds a presenter, which
 * starts the video on the module's view.
 */
package cn.jalvemex.view.topic.di;

import cn.jalvemex.AppComponent;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.topic.TopicVideoActivity;
import cn.jalvemex.view.topic.TopicVideoContract;
import cn.jalvemex.view.topic.TopicVideoMembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerTopicVideoComponent implements TopicVideoComponent {
  private Provider<XlhService> serviceProvider;

  private Provider<TopicVideoContract.VideoPresenter> presenterProvider;

  private Provider<TopicVideoContract.VideoView> viewProvider;

  private MembersInjector<TopicVideoActivity> topicVideoActivityMembersInjector;

  private DaggerTopicVideoComponent(DaggerTopicVideoComponentBuilder builder) {
    // Only checked when assertions are enabled; build has already rejected a missing module or
    // AppComponent.
    assert builder != null;
    initialize(builder);
  }

  public static DaggerTopicVideoComponentBuilder builder() {
    return new DaggerTopicVideoComponentBuilder();
  }

  private void initialize(final DaggerTopicVideoComponentBuilder builder) {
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
    // Must follow serviceProvider, which it captures, and come before the injector that uses it.
    this.presenterProvider =
        TopicVideoPresenterFactory.create(builder.module, serviceProvider);

    this.viewProvider =
        TopicVideoViewFactory.create(builder.module);

    this.topicVideoActivityMembersInjector =
        TopicVideoMembersInjector.create(presenterProvider);
  }

  @Override
  public void injectMembers(TopicVideoActivity activity) {
    topicVideoActivityMembersInjector.injectMembers(activity);
  }

  public static final class DaggerTopicVideoComponentBuilder {
    private TopicVideoModule module;

    private AppComponent component;

    private DaggerTopicVideoComponentBuilder() {}

    public TopicVideoComponent build() {
      // Fails here rather than with a null module or AppComponent inside a provider later.
      if (module == null) {
        throw new IllegalStateException(TopicVideoModule.class.getCanonicalName() + " must be set");
      }
      if (component == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerTopicVideoComponent(this);
    }

    /**
     * Rejects null at once; calling again replaces the earlier module.
     */
    public DaggerTopicVideoComponentBuilder videoModule(TopicVideoModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public DaggerTopicVideoComponentBuilder appComponent(AppComponent appComponent) {
      this.component = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
