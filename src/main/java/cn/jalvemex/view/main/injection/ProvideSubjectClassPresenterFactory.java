/*
 * Adapts SubjectClassDetailModule.providePresenter to a Factory of SubjectClassPresenter. Each get
 * takes an XlhService from the provider and passes it to the module. The module combines it with
 * its view and topic id into a new presenter, and a null result throws NullPointerException.
 */
package cn.jalvemex.view.main.injection;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.main.subject.SubjectClassPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideSubjectClassPresenterFactory implements Factory<SubjectClassPresenter> {
  private final SubjectClassDetailModule module;
  private final Provider<XlhService> serviceProvider;

  @Override
  public SubjectClassPresenter get() {
    return providePresenter();
  }

  public ProvideSubjectClassPresenterFactory(SubjectClassDetailModule module, Provider<XlhService> serviceProvider) {
    // Both asserts apply only when assertions are enabled; without them, null inputs fail inside
    // providePresenter.
    assert module != null;
    this.module = module;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  public SubjectClassPresenter providePresenter() {
    return Preconditions.checkNotNull(
        module.providePresenter(serviceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SubjectClassPresenter> create(SubjectClassDetailModule module, Provider<XlhService> serviceProvider) {
    return new ProvideSubjectClassPresenterFactory(module, serviceProvider);
  }
}
