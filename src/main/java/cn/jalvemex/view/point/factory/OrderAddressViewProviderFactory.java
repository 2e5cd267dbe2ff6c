package cn.jalvemex.view.point.factory;

import cn.jalvemex.view.point.OrderAddressContract;

/**
 * Provides the OrderAddressView held by OrderAddressModule.
 */
public final class OrderAddressViewProviderFactory implements f.a.a_2 {
    private final OrderAddressModule module;

    @Override
    public Object b() {
        return createView();
    }

    public OrderAddressViewProviderFactory(OrderAddressModule module) {
        assert module != null;
        this.module = module;
    }

    public OrderAddressContract.OrderAddressView createView() {
        // Throws if the module holds a null view.
        return f.a.c_2.a(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static f.a.a_2<OrderAddressContract.OrderAddressView> create(OrderAddressModule module) {  
        return new OrderAddressViewProviderFactory(module);
  }
}
