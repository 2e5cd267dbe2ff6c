/*
 * Supplies the HomeworkListActivity held by a ListModule as a Dagger Factory. get delegates to
 * provideActivity, which reads module.getActivity on each call and throws a NullPointerException
 * with the message below when that value is null.
 */
package cn.jalvemex.view.classgroup.homework.injection;

import cn.jalvemex.view.classgroup.homework.HomeworkListActivity;

public final class ListActivityFactory implements dagger.internal.Factory<HomeworkListActivity> {
  private final ListModule module;

  public ListActivityFactory(ListModule module) {  assert module != null;
    this.module = module;
  }

  @Override
  public HomeworkListActivity get() {
    return provideActivity();
  }

  public HomeworkListActivity provideActivity() {
    return dagger.internal.Preconditions.checkNotNull(
        module.getActivity(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<HomeworkListActivity> create(ListModule module) {
    return new ListActivityFactory(module);
  }
}
