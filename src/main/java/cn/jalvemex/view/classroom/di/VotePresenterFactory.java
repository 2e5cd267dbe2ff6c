/*
 * Builds a VotePresenter on each get from a VoteModule and a provider of XlhService. The service
 * is fetched first and handed to the module's providePresenter, so each call yields a separate
 * presenter for the same fragment.
 */
package cn.jalvemex.view.classroom.di;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.classroom.VotePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class VotePresenterFactory implements Factory<VotePresenter> {
  private final VoteModule module;
  private final Provider<XlhService> xlhServiceProvider;

  public VotePresenterFactory(VoteModule module, Provider<XlhService> xlhServiceProvider) {
    // Assertions run only when enabled, so null arguments may go unnoticed until get.
    assert module != null;
    this.module = module;
    assert xlhServiceProvider != null;
    this.xlhServiceProvider = xlhServiceProvider;
  }

  @Override
  public VotePresenter get() {  
    // Throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        module.providePresenter(xlhServiceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VotePresenter> create(
      VoteModule module, Provider<XlhService> xlhServiceProvider) {  
    return new VotePresenterFactory(module, xlhServiceProvider);
  }
}
