/*
 * Supplies a ClassStudentDetailPresenter through the Dagger Factory contract. On each get() it
 * asks the held provider for an XlhService and hands it to
 * ClassStudentDetailModule.providePresenter, which adds the module's activity and class id. No
 * instance is kept, so repeated get() calls create separate presenters with the same class id.
 */
package cn.jalvemex.view.classgroup.injection;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.classgroup.ClassStudentDetailPresenter;
import dagger.internal.Factory;
import javax.inject.Provider;

import static dagger.internal.Preconditions.checkNotNull;

public final class ClassStudentDetailPresenterFactory implements Factory<ClassStudentDetailPresenter> {
  private final ClassStudentDetailModule module;

  private final Provider<XlhService> xlhServiceProvider;

  public ClassStudentDetailPresenterFactory(ClassStudentDetailModule module, Provider<XlhService> xlhServiceProvider) {
    assert module != null;
    this.module = module;
    // This check is an assert, so it only runs when assertions are enabled.
    assert xlhServiceProvider != null;
    this.xlhServiceProvider = xlhServiceProvider;
  }

  @Override
  public ClassStudentDetailPresenter get() {  
    return providePresenter();
  }

  public static Factory<ClassStudentDetailPresenter> create(ClassStudentDetailModule module, Provider<XlhService> xlhServiceProvider) {  
    return new ClassStudentDetailPresenterFactory(module, xlhServiceProvider);
  }

  public ClassStudentDetailPresenter providePresenter() {  
    // checkNotNull turns a null presenter from the module into a NullPointerException with this
    // message.
    return checkNotNull(module.providePresenter(xlhServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
