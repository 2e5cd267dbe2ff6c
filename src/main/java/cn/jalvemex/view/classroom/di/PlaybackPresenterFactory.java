/*
 * Builds a PlaybackClassroomPresenter on each get by taking an XlhService from its provider and
 * passing it to the playback module's createPresenter. The module supplies the activity and lesson
 * settings, so presenters from one factory share them but are separate instances.
 */
package cn.jalvemex.view.classroom.di;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.classroom.PlaybackClassroomPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PlaybackPresenterFactory implements Factory<PlaybackClassroomPresenter> {
  private final PlaybackClassroomModule module;
  private final Provider<XlhService> xlhServiceProvider;

  public PlaybackPresenterFactory(PlaybackClassroomModule module, Provider<XlhService> xlhServiceProvider) {
    // Assertions run only when enabled; otherwise a null argument shows up at the first get.
    assert module != null;
    this.module = module;
    assert xlhServiceProvider != null;
    this.xlhServiceProvider = xlhServiceProvider;
  }

  @Override
  public PlaybackClassroomPresenter get() {  
    // Throws a NullPointerException with this message if the module returns no presenter.
    return Preconditions.checkNotNull(
        module.createPresenter(xlhServiceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PlaybackClassroomPresenter> create(
      PlaybackClassroomModule module, Provider<XlhService> xlhServiceProvider) {  
    return new PlaybackPresenterFactory(module, xlhServiceProvider);
  }
}
