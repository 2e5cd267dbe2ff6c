/*
 * Returns the activity held by a PlaybackClassroomModule on every get, so the playback component
 * can request it as a provider.
 */
package cn.jalvemex.view.classroom.di;

import cn.jalvemex.view.classroom.PlaybackClassroomActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PlaybackClassroomActivityFactory implements Factory<PlaybackClassroomActivity> {
  private final PlaybackClassroomModule module;

  public PlaybackClassroomActivityFactory(PlaybackClassroomModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public PlaybackClassroomActivity get() {  
    // The module field is read on each call, so a later change to it is returned, and a null field
    // throws a NullPointerException with this message.
    return Preconditions.checkNotNull(  
        module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PlaybackClassroomActivity> create(PlaybackClassroomModule module) {  
    return new PlaybackClassroomActivityFactory(module);
  }
}
