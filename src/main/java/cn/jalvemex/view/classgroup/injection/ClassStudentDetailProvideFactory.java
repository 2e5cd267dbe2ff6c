/*
 * Returns the ClassStudentDetailActivity held by ClassStudentDetailModule through the Dagger
 * Factory contract. Every get() reads the module's public field, so it gives back whatever the
 * field holds at that moment.
 */
package cn.jalvemex.view.classgroup.injection;

import cn.jalvemex.view.classgroup.ClassStudentDetailActivity;
import dagger.internal.Factory;

import static dagger.internal.Preconditions.checkNotNull;

public final class ClassStudentDetailProvideFactory implements Factory<ClassStudentDetailActivity> {
  private final ClassStudentDetailModule module;

  public ClassStudentDetailProvideFactory(ClassStudentDetailModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ClassStudentDetailActivity get() {  
    return provideActivity();
  }

  public static Factory<ClassStudentDetailActivity> create(ClassStudentDetailModule module) {  
    return new ClassStudentDetailProvideFactory(module);
  }

  public ClassStudentDetailActivity provideActivity() {  
    // A null activity field fails here as a NullPointerException with this message, not when the
    // module is built.
    return checkNotNull(module.getActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
