/*
 * Builds a ClassroomPresenter on each get from a ClassroomModule and a provider of XlhService. The
 * service is fetched first and passed to the module's providePresenter, so each presenter is
 * created with a fresh request to the service provider.
 */
package cn.jalvemex.view.classroom.di;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.classroom.ClassroomPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ClassroomPresenterFactory implements Factory<ClassroomPresenter> {
  private final ClassroomModule module;
  private final Provider<XlhService> xlhServiceProvider;

  public ClassroomPresenterFactory(ClassroomModule module, Provider<XlhService> xlhServiceProvider) {
    // Assertions run only when enabled, so a null module or provider may get past the constructor
    // and fail at the first get.
    assert module != null;
    this.module = module;
    assert xlhServiceProvider != null;
    this.xlhServiceProvider = xlhServiceProvider;
  }

  @Override
  public ClassroomPresenter get() {  
    // A null presenter from the module throws a NullPointerException instead of reaching the
    // caller.
    return Preconditions.checkNotNull(
        module.providePresenter(xlhServiceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ClassroomPresenter> create(
      ClassroomModule module, Provider<XlhService> xlhServiceProvider) {  
    return new ClassroomPresenterFactory(module, xlhServiceProvider);
  }
}
