/*
 * Produces a MyDuanAndLevelPresenter on each get(). It pulls an XlhService from the provider and
 * passes it to ProfileModule.providePresenter, which builds a new presenter every time. A null
 * presenter throws NullPointerException.
 */
package cn.jalvemex.view.profile.di;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.profile.MyDuanAndLevelPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MyDuanAndLevelPresenterFactory implements Factory<MyDuanAndLevelPresenter> {
  private final ProfileModule module;

  private final Provider<XlhService> serviceProvider;

  public MyDuanAndLevelPresenterFactory(
      ProfileModule module, Provider<XlhService> serviceProvider) {
    assert module != null;
    this.module = module;
    // Enforced only with assertions enabled. A null provider otherwise surfaces when
    // providePresenter() first runs.
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public MyDuanAndLevelPresenter get() {
    return providePresenter();
  }

  public MyDuanAndLevelPresenter providePresenter() {
    // Because the service is fetched per call, presenters built by separate get() calls may
    // receive different XlhService instances, if the AppComponent returns different ones.
    return Preconditions.checkNotNull(
        module.providePresenter(serviceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MyDuanAndLevelPresenter> create(
      ProfileModule module, Provider<XlhService> serviceProvider) {
    return new MyDuanAndLevelPresenterFactory(module, serviceProvider);
  }
}
