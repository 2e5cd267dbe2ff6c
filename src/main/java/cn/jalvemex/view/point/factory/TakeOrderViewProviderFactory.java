/*
 * Serves the view stored in TakeOrderModule through a Dagger Factory and returns that same view on
 * every get.
 */
package cn.jalvemex.view.point.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import cn.jalvemex.view.point.TakeOrderContract;

public final class TakeOrderViewProviderFactory implements Factory {
    private final TakeOrderModule module;

    @Override
    public Object get() {
        return createView();
    }

    public TakeOrderViewProviderFactory(TakeOrderModule module) {
        assert module != null;
        this.module = module;
    }

    public TakeOrderContract.TakeOrderView createView() {
        // The module's field is public, so a null set after construction is caught here, at each
        // get.
        return Preconditions.checkNotNull(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<TakeOrderContract.TakeOrderView> create(TakeOrderModule module) {  
        return new TakeOrderViewProviderFactory(module);
  }
}
