/*
 * Supplies a ClassFragmentPresenter through the Dagger Factory contract. Each get() takes an
 * XlhService from the held provider and passes it to ClassFragmentV2Module.providePresenter.
 * Nothing is cached, so two get() calls give two presenters that share the module's fragment.
 */
package cn.jalvemex.view.classgroup.injection;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.classgroup.ClassFragmentPresenter;
import dagger.internal.Factory;
import javax.inject.Provider;

import static dagger.internal.Preconditions.checkNotNull;

public final class ClassFragmentV2PresenterFactory implements Factory<ClassFragmentPresenter> {
  private final ClassFragmentV2Module module;

  private final Provider<XlhService> xlhServiceProvider;

  public ClassFragmentV2PresenterFactory(ClassFragmentV2Module module, Provider<XlhService> xlhServiceProvider) {
    assert module != null;
    this.module = module;
    // Like the module check above, this only fires when assertions are enabled.
    assert xlhServiceProvider != null;
    this.xlhServiceProvider = xlhServiceProvider;
  }

  @Override
  public ClassFragmentPresenter get() {  
    return providePresenter();
  }

  public static Factory<ClassFragmentPresenter> create(ClassFragmentV2Module module, Provider<XlhService> xlhServiceProvider) {  
    return new ClassFragmentV2PresenterFactory(module, xlhServiceProvider);
  }

  public ClassFragmentPresenter providePresenter() {  
    // The provider is called before the module, so an error from the service lookup comes before
    // any presenter is built.
    return checkNotNull(module.providePresenter(xlhServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
