/*
 * Sets a PlaybackClassroomActivity's presenter field from a provider. A component builds this
 * injector once with create and then passes each activity to injectMembers.
 */
package cn.jalvemex.view.classroom;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PlaybackClassroomActivityMembersInjector implements MembersInjector<PlaybackClassroomActivity> {
  private final Provider<PlaybackClassroomPresenter> presenterProvider;

  public PlaybackClassroomActivityMembersInjector(Provider<PlaybackClassroomPresenter> presenterProvider) {
    // Assertions run only when enabled, so a null provider may pass here and fail later in
    // injectMembers.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PlaybackClassroomActivity> create(Provider<PlaybackClassroomPresenter> presenterProvider) {
    return new PlaybackClassroomActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PlaybackClassroomActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get on the provider for every injection, so the activity receives whatever instance
    // the provider yields at that moment.
    instance.presenter = presenterProvider.get();
  }

}
