/*
 * Supplies a TeacherDetailPresenter through the Dagger Factory contract. On each get() it pulls an
 * XlhService from the held provider and hands it to TeacherDetailModule.providePresenter, which
 * adds the module's activity and class id. Nothing is cached, so each get() returns a distinct
 * presenter.
 */
package cn.jalvemex.view.classgroup.injection;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.classgroup.TeacherDetailPresenter;
import dagger.internal.Factory;
import javax.inject.Provider;

import static dagger.internal.Preconditions.checkNotNull;

public final class TeacherDetailPresenterFactory implements Factory<TeacherDetailPresenter> {
  private final TeacherDetailModule module;

  private final Provider<XlhService> xlhServiceProvider;

  public TeacherDetailPresenterFactory(TeacherDetailModule module, Provider<XlhService> xlhServiceProvider) {
    assert module != null;
    this.module = module;
    assert xlhServiceProvider != null;
    // Runs only with assertions enabled. Without them a null provider would only fail when
    // providePresenter calls it.
    this.xlhServiceProvider = xlhServiceProvider;
  }

  @Override
  public TeacherDetailPresenter get() {  
    return providePresenter();
  }

  public static Factory<TeacherDetailPresenter> create(TeacherDetailModule module, Provider<XlhService> xlhServiceProvider) {  
    return new TeacherDetailPresenterFactory(module, xlhServiceProvider);
  }

  public TeacherDetailPresenter providePresenter() {  
    // checkNotNull throws NullPointerException with this message if the module returns null.
    return checkNotNull(module.providePresenter(xlhServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
