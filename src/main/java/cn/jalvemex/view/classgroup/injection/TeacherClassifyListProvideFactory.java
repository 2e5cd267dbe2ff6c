/*
 * Returns the TeacherClassifyListActivity held by TeacherClassifyListModule through the Dagger
 * Factory contract. Each get() reads the module's public field again, so it follows any
 * reassignment of that field.
 */
package cn.jalvemex.view.classgroup.injection;

import cn.jalvemex.view.classgroup.TeacherClassifyListActivity;
import dagger.internal.Factory;

import static dagger.internal.Preconditions.checkNotNull;

public final class TeacherClassifyListProvideFactory implements Factory<TeacherClassifyListActivity> {
  private final TeacherClassifyListModule module;

  public TeacherClassifyListProvideFactory(TeacherClassifyListModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public TeacherClassifyListActivity get() {  
    return provideActivity();
  }

  public static Factory<TeacherClassifyListActivity> create(TeacherClassifyListModule module) {  
    return new TeacherClassifyListProvideFactory(module);
  }

  public TeacherClassifyListActivity provideActivity() {  
    // A null activity is reported here as a NullPointerException with this message, when the
    // activity is requested rather than when the module is built.
    return checkNotNull(module.getActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
