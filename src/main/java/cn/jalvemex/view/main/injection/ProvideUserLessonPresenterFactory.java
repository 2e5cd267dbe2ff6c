/*
 * Adapts UserLessonModule.providePresenter to a Factory of UserLessonPresenter. Each get draws an
 * XlhService from the provider and hands it to the module, which builds a new presenter around the
 * module's fragment. A null result throws NullPointerException.
 */
package cn.jalvemex.view.main.injection;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.main.UserLessonPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideUserLessonPresenterFactory implements Factory<UserLessonPresenter> {
  private final UserLessonModule module;
  private final Provider<XlhService> serviceProvider;

  @Override
  public UserLessonPresenter get() {
    return providePresenter();
  }

  public ProvideUserLessonPresenterFactory(UserLessonModule module, Provider<XlhService> serviceProvider) {
    assert module != null;
    this.module = module;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  /**
   * Because each get creates a new presenter, each presenter also has its own timeSubject, offset
   * and timer subscription.
   */
  public UserLessonPresenter providePresenter() {
    return Preconditions.checkNotNull(
        module.providePresenter(serviceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserLessonPresenter> create(UserLessonModule module, Provider<XlhService> serviceProvider) {
    return new ProvideUserLessonPresenterFactory(module, serviceProvider);
  }
}
