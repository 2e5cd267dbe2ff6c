/*
 * Creates a HomeworkListPresenter on each get call by taking an XlhService from serviceProvider
 * and handing it to ListModule.providePresenter.
 */
package cn.jalvemex.view.classgroup.homework.injection;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.classgroup.homework.HomeworkListPresenter;

public final class ListPresenterFactory implements dagger.internal.Factory<HomeworkListPresenter> {
  private final ListModule module;

  private final javax.inject.Provider<XlhService> serviceProvider;

  public ListPresenterFactory(ListModule module, javax.inject.Provider<XlhService> serviceProvider) {  assert module != null;
    this.module = module;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public HomeworkListPresenter get() {
    return providePresenter();
  }

  /**
   * Nothing is memoised: each call fetches the service again and yields a new presenter. A null
   * result throws a NullPointerException with the message given.
   */
  public HomeworkListPresenter providePresenter() {
    return dagger.internal.Preconditions.checkNotNull(
        module.providePresenter(serviceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<HomeworkListPresenter> create(
      ListModule module, javax.inject.Provider<XlhService> serviceProvider) {
    return new ListPresenterFactory(module, serviceProvider);
  }
}
