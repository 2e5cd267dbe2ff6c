/*
 * Wires a PlaybackClassroomActivity to a new PlaybackClassroomPresenter built from the playback
 * module's lesson settings and the app-wide XlhService. The Builder needs both a
 * PlaybackClassroomModule and an AppComponent. initialize chains the providers in dependency
 * order, so inject goes through the members injector to the presenter factory and from there to
 * the AppComponent for the service.
 */
package cn.jalvemex.view.classroom.di;

import cn.jalvemex.AppComponent;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.classroom.PlaybackClassroomActivity;
import cn.jalvemex.view.classroom.PlaybackClassroomActivityMembersInjector;
import cn.jalvemex.view.classroom.PlaybackClassroomPresenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerPlaybackClassroomComponent implements PlaybackClassroomComponent {
  private Provider<XlhService> xlhServiceProvider;
  private Provider<PlaybackClassroomPresenter> playbackPresenterProvider;
  private Provider<PlaybackClassroomActivity> activityProvider;
  private MembersInjector<PlaybackClassroomActivity> membersInjector;

  private DaggerPlaybackClassroomComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  

    this.xlhServiceProvider = new Factory<XlhService>() {
      // Captures the AppComponent when this provider is created. Each get asks it for the service
      // again and throws a NullPointerException if the answer is null.
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public XlhService get() {  
        return Preconditions.checkNotNull(
            appComponent.xlhService(),
            "Cannot return null from a non-@Nullable component method");
      }
    };

    // Depends on the service provider, so it must be created after it. It is unscoped, so every
    // inject builds a new presenter from the module's current field values.
    this.playbackPresenterProvider =
        PlaybackPresenterFactory.create(builder.playbackModule, xlhServiceProvider);

    this.activityProvider = PlaybackClassroomActivityFactory.create(builder.playbackModule);

    // Created last; it holds the presenter provider and uses it on each inject call.
    this.membersInjector =
        PlaybackClassroomActivityMembersInjector.create(playbackPresenterProvider);
  }


  @Override
  public void inject(PlaybackClassroomActivity activity) {  
    membersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private PlaybackClassroomModule playbackModule;
    private AppComponent appComponent;

    private Builder() {  
    }

    public PlaybackClassroomComponent build() {  
      // Each missing input throws an IllegalStateException naming the class that was not set, so a
      // half-built component is never returned.
      if (playbackModule == null) {
        throw new IllegalStateException(PlaybackClassroomModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerPlaybackClassroomComponent(this);
    }

    public Builder playbackModule(PlaybackClassroomModule playbackModule) {  
      // A null module is rejected at once instead of at build time.
      this.playbackModule = Preconditions.checkNotNull(playbackModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {  
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
