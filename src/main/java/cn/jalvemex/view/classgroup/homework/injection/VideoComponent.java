/*
 * Assembles the object graph for the homework video screen. The builder takes a VideoModule and an
 * AppComponent, build insists that both are set, and initialize wires providers in dependency
 * order. The XlhService is requested from the AppComponent each time, VideoPresenterFactory joins
 * it with the module, and inject gives an activity to a members injector built on the presenter
 * provider. None of these providers caches its result.
 */
package cn.jalvemex.view.classgroup.homework.injection;

import cn.jalvemex.AppComponent;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.classgroup.homework.HomeworkVideoActivity;
import cn.jalvemex.view.classgroup.homework.HomeworkVideoActivityInjector;
import cn.jalvemex.view.classgroup.homework.HomeworkVideoPresenter;

public final class VideoComponent implements VideoInjector {
  private javax.inject.Provider<XlhService> serviceProvider;

  private javax.inject.Provider<HomeworkVideoPresenter> presenterProvider;

  private javax.inject.Provider<HomeworkVideoActivity> activityProvider;

  private dagger.MembersInjector<HomeworkVideoActivity> membersInjector;

  private VideoComponent(VideoComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static VideoComponentBuilder builder() {
    return new VideoComponentBuilder();
  }

  /**
   * serviceProvider is assigned before VideoPresenterFactory.create because that call takes the
   * field's current value; in the opposite order, it would receive null.
   */
  private void initialize(final VideoComponentBuilder builder) {

    this.serviceProvider = new dagger.internal.Factory<XlhService>() {
      // Read from the builder once during wiring, so later builder calls do not alter the
      // AppComponent this provider uses.
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public XlhService get() {
        return dagger.internal.Preconditions.checkNotNull(
            appComponent.xlhService(),
            "Cannot return null from a non-@Nullable component method");
      }
    };

    this.presenterProvider =
        VideoPresenterFactory.create(builder.videoModule, serviceProvider);

    this.activityProvider = VideoActivityFactory.create(builder.videoModule);

    this.membersInjector = HomeworkVideoActivityInjector.create(presenterProvider);
  }

  @Override
  public void inject(HomeworkVideoActivity activity) {
    membersInjector.injectMembers(activity);
  }

  public static final class VideoComponentBuilder {
    private VideoModule videoModule;

    private AppComponent appComponent;

    private VideoComponentBuilder() {}

    /**
     * A missing module or AppComponent fails here with an IllegalStateException naming the class,
     * not later as a null during inject.
     */
    public VideoInjector build() {
      if (videoModule == null) {
        throw new IllegalStateException(VideoModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(
            AppComponent.class.getCanonicalName() + " must be set");
      }
      return new VideoComponent(this);
    }

    public VideoComponentBuilder videoModule(VideoModule videoModule) {
      this.videoModule = dagger.internal.Preconditions.checkNotNull(videoModule);
      return this;
    }

    public VideoComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
