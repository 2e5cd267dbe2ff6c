/*
 * Supplies a TeacherClassifyListPresenter through the Dagger Factory contract. Each get() fetches
 * an XlhService from the held provider and passes it to
 * TeacherClassifyListModule.providePresenter. No result is stored, so every get() builds another
 * presenter for the module's current activity.
 */
package cn.jalvemex.view.classgroup.injection;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.classgroup.TeacherClassifyListPresenter;
import dagger.internal.Factory;
import javax.inject.Provider;

import static dagger.internal.Preconditions.checkNotNull;

public final class TeacherClassifyListPresenterFactory implements Factory<TeacherClassifyListPresenter> {
  private final TeacherClassifyListModule module;

  private final Provider<XlhService> xlhServiceProvider;

  public TeacherClassifyListPresenterFactory(TeacherClassifyListModule module, Provider<XlhService> xlhServiceProvider) {
    assert module != null;
    this.module = module;
    assert xlhServiceProvider != null;
    // Assertions are off by default, in which case a null provider is stored without complaint.
    this.xlhServiceProvider = xlhServiceProvider;
  }

  @Override
  public TeacherClassifyListPresenter get() {  
    return providePresenter();
  }

  public static Factory<TeacherClassifyListPresenter> create(TeacherClassifyListModule module, Provider<XlhService> xlhServiceProvider) {  
    return new TeacherClassifyListPresenterFactory(module, xlhServiceProvider);
  }

  public TeacherClassifyListPresenter providePresenter() {  
    // The service lookup runs first. A null presenter from the module then throws
    // NullPointerException with this message.
    return checkNotNull(module.providePresenter(xlhServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
