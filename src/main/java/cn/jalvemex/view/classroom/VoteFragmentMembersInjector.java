/*
 * A component builds this injector with create and hands each VoteFragment to injectMembers, which
 * fills the fragment's field from the provider.
 */
package cn.jalvemex.view.classroom;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Puts a VotePresenter into VoteFragment's presenter field.
 */
public final class VoteFragmentMembersInjector implements MembersInjector<VoteFragment> {
  private final Provider<VotePresenter> presenterProvider;

  public VoteFragmentMembersInjector(Provider<VotePresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<VoteFragment> create(Provider<VotePresenter> presenterProvider) {
    return new VoteFragmentMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(VoteFragment instance) {
    // A null fragment is rejected before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

}
