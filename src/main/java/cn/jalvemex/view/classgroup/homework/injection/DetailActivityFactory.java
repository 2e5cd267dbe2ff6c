/*
 * Supplies the HomeworkDetailActivity held by a DetailModule through Dagger's Factory interface.
 * Both get and provideActivity read module.getActivity on each call, and a null result becomes a
 * NullPointerException carrying the message below.
 */
package cn.jalvemex.view.classgroup.homework.injection;

import cn.jalvemex.view.classgroup.homework.HomeworkDetailActivity;

public final class DetailActivityFactory implements dagger.internal.Factory<HomeworkDetailActivity> {
  private final DetailModule module;

  public DetailActivityFactory(DetailModule module) {  assert module != null;
    this.module = module;
  }

  @Override
  public HomeworkDetailActivity get() {
    return provideActivity();
  }

  public HomeworkDetailActivity provideActivity() {
    return dagger.internal.Preconditions.checkNotNull(
        module.getActivity(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<HomeworkDetailActivity> create(DetailModule module) {
    return new DetailActivityFactory(module);
  }
}
