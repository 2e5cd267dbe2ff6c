/*
 * Produces DiscountCardPresenter instances for the discount-card component. It takes an XlhService
 * from its provider and passes it to DiscountCardModule.providePresenter, yielding one new
 * presenter per get.
 */
package cn.jalvemex.view.buy.a;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.buy.DiscountCardPresenter;

import javax.inject.Provider;

public final class DiscountCardPresenterFactory implements Factory<DiscountCardPresenter> {
  private final DiscountCardModule module;

  private final Provider<XlhService> serviceProvider;

  public DiscountCardPresenterFactory(DiscountCardModule module,
      Provider<XlhService> serviceProvider) {  
    assert module != null;
    this.module = module;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public DiscountCardPresenter get() {  
    // A null from the module raises a NullPointerException with this message instead of being
    // returned to the injector.
    return Preconditions.checkNotNull(
        module.providePresenter(serviceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DiscountCardPresenter> create(DiscountCardModule module,
      Provider<XlhService> serviceProvider) {    return new DiscountCardPresenterFactory(module, serviceProvider);
  }
}
