/*
 * Supplies a ClassPresenter through the Dagger Factory contract. Each get() fetches an XlhService
 * from the held provider and passes it to ClassFragmentModule.providePresenter. The factory keeps
 * no result, so every get() yields a separate presenter built around the module's one fragment.
 */
package cn.jalvemex.view.classgroup.injection;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.classgroup.ClassPresenter;
import dagger.internal.Factory;
import javax.inject.Provider;

import static dagger.internal.Preconditions.checkNotNull;

public final class ClassFragmentPresenterFactory implements Factory<ClassPresenter> {
  private final ClassFragmentModule module;

  private final Provider<XlhService> xlhServiceProvider;

  public ClassFragmentPresenterFactory(ClassFragmentModule module, Provider<XlhService> xlhServiceProvider) {
    // Java asserts run only when assertions are enabled, so without them a null module is stored
    // as given.
    assert module != null;
    this.module = module;
    assert xlhServiceProvider != null;
    this.xlhServiceProvider = xlhServiceProvider;
  }

  @Override
  public ClassPresenter get() {  
    return providePresenter();
  }

  public static Factory<ClassPresenter> create(ClassFragmentModule module, Provider<XlhService> xlhServiceProvider) {  
    return new ClassFragmentPresenterFactory(module, xlhServiceProvider);
  }

  public ClassPresenter providePresenter() {  
    // The service is looked up first. If the module hands back null, checkNotNull throws
    // NullPointerException with this message.
    return checkNotNull(module.providePresenter(xlhServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
