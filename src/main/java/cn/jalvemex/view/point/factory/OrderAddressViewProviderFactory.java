/*
 * Serves the view stored in OrderAddressModule through a Dagger Factory and returns that same view
 * on every get.
 */
package cn.jalvemex.view.point.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import cn.jalvemex.view.point.OrderAddressContract;

public final class OrderAddressViewProviderFactory implements Factory {
    private final OrderAddressModule module;

    @Override
    public Object get() {
        return createView();
    }

    public OrderAddressViewProviderFactory(OrderAddressModule module) {
        assert module != null;
        this.module = module;
    }

    public OrderAddressContract.OrderAddressView createView() {
        // The module's field is public, so a null set after construction is caught here, at each
        // get.
        return Preconditions.checkNotNull(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<OrderAddressContract.OrderAddressView> create(OrderAddressModule module) {  
        return new OrderAddressViewProviderFactory(module);
  }
}
