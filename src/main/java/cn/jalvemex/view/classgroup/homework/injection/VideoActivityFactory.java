/*
 * Supplies the HomeworkVideoActivity held by a VideoModule as a Dagger Factory. get delegates to
 * provideActivity, which reads module.getActivity on each call and throws a NullPointerException
 * with the message below when that value is null.
 */
package cn.jalvemex.view.classgroup.homework.injection;

import cn.jalvemex.view.classgroup.homework.HomeworkVideoActivity;

public final class VideoActivityFactory implements dagger.internal.Factory<HomeworkVideoActivity> {
  private final VideoModule module;

  public VideoActivityFactory(VideoModule module) {  assert module != null;
    this.module = module;
  }

  @Override
  public HomeworkVideoActivity get() {
    return provideActivity();
  }

  public HomeworkVideoActivity provideActivity() {
    return dagger.internal.Preconditions.checkNotNull(
        module.getActivity(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<HomeworkVideoActivity> create(VideoModule module) {
    return new VideoActivityFactory(module);
  }
}
