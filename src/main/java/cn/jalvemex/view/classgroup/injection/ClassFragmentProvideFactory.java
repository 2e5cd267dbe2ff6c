/*
 * Returns the ClassFragment held by ClassFragmentModule through the Dagger Factory contract.
 * Because the module returns its field, every get() gives back that same fragment object.
 */
package cn.jalvemex.view.classgroup.injection;

import cn.jalvemex.view.classgroup.ClassFragment;
import dagger.internal.Factory;

import static dagger.internal.Preconditions.checkNotNull;

public final class ClassFragmentProvideFactory implements Factory<ClassFragment> {
  private final ClassFragmentModule module;

  public ClassFragmentProvideFactory(ClassFragmentModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ClassFragment get() {  
    return provideFragment();
  }

  public static Factory<ClassFragment> create(ClassFragmentModule module) {  
    return new ClassFragmentProvideFactory(module);
  }

  public ClassFragment provideFragment() {  
    // If the module was built with a null fragment, the failure shows up here as a
    // NullPointerException with this message, not when the module is constructed.
    return checkNotNull(module.getFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
