/*
 * Returns the VoteFragment held by a VoteModule each time get is called.
 */
package cn.jalvemex.view.classroom.di;

import cn.jalvemex.view.classroom.VoteFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VoteFragmentFactory implements Factory<VoteFragment> {
  private final VoteModule module;

  public VoteFragmentFactory(VoteModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public VoteFragment get() {  
    // A null fragment in the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(  
        module.provideFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VoteFragment> create(VoteModule module) {  
    return new VoteFragmentFactory(module);
  }
}
