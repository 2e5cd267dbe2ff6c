/*
 * Returns the ClassFragmentV2 stored in ClassFragmentV2Module through the Dagger Factory contract.
 * Each get() reads the module's public field again, so reassigning that field changes what later
 * calls return.
 */
package cn.jalvemex.view.classgroup.injection;

import cn.jalvemex.view.classgroup.ClassFragmentV2;
import dagger.internal.Factory;

import static dagger.internal.Preconditions.checkNotNull;

public final class ClassFragmentV2ProvideFactory implements Factory<ClassFragmentV2> {
  private final ClassFragmentV2Module module;

  public ClassFragmentV2ProvideFactory(ClassFragmentV2Module module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ClassFragmentV2 get() {  
    return provideFragment();
  }

  public static Factory<ClassFragmentV2> create(ClassFragmentV2Module module) {  
    return new ClassFragmentV2ProvideFactory(module);
  }

  public ClassFragmentV2 provideFragment() {  
    // A null fragment field becomes a NullPointerException carrying this message at lookup time.
    return checkNotNull(module.getFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
