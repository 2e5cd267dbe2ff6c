/*
 * Returns the TeacherDetailActivity held by TeacherDetailModule through the Dagger Factory
 * contract. Since that field is private and has no setter, every get() returns the same object
 * given at construction.
 */
package cn.jalvemex.view.classgroup.injection;

import cn.jalvemex.view.classgroup.TeacherDetailActivity;
import dagger.internal.Factory;

import static dagger.internal.Preconditions.checkNotNull;

public final class TeacherDetailProvideFactory implements Factory<TeacherDetailActivity> {
  private final TeacherDetailModule module;

  public TeacherDetailProvideFactory(TeacherDetailModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public TeacherDetailActivity get() {  
    return provideActivity();
  }

  public static Factory<TeacherDetailActivity> create(TeacherDetailModule module) {  
    return new TeacherDetailProvideFactory(module);
  }

  public TeacherDetailActivity provideActivity() {  
    // A module built with a null activity fails here with a NullPointerException carrying this
    // message.
    return checkNotNull(module.getActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
