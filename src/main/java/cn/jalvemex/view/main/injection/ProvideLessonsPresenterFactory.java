/*
 * Adapts LessonsModule.providePresenter to a Factory of LessonsPresenter. Every get draws an
 * XlhService from the injected provider, hands it to the module and returns the new presenter. It
 * throws NullPointerException if the module returns null.
 */
package cn.jalvemex.view.main.injection;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.main.LessonsPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideLessonsPresenterFactory implements Factory<LessonsPresenter> {
  private final LessonsModule module;
  private final Provider<XlhService> serviceProvider;

  @Override
  public LessonsPresenter get() {
    return providePresenter();
  }

  public ProvideLessonsPresenterFactory(LessonsModule module, Provider<XlhService> serviceProvider) {
    // These asserts run only with assertions enabled; without them a null argument fails later,
    // inside providePresenter.
    assert module != null;
    this.module = module;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  public LessonsPresenter providePresenter() {
    return Preconditions.checkNotNull(
        module.providePresenter(serviceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LessonsPresenter> create(LessonsModule module, Provider<XlhService> serviceProvider) {
    return new ProvideLessonsPresenterFactory(module, serviceProvider);
  }
}
