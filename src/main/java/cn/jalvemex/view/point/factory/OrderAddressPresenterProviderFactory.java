package cn.jalvemex.view.point.factory;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.point.OrderAddressContract;

/**
 * Provider that asks OrderAddressModule for a new presenter on each call.
 */
public final class OrderAddressPresenterProviderFactory implements f.a.a_2 {
    private final OrderAddressModule module;
    private final javax.a.a_2<XlhService> serviceProvider;

    @Override
    public Object b() {
        return createPresenter();
    }

    public OrderAddressPresenterProviderFactory(OrderAddressModule module, javax.a.a_2<XlhService> serviceProvider) {
        assert module != null;
        this.module = module;
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
    }

    public OrderAddressContract.OrderAddressPresenterContract createPresenter() {
        // A service is fetched per call; a null presenter throws with the given message.
        return f.a.c_2.a(module.providePresenterImpl(serviceProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static f.a.a_2<OrderAddressContract.OrderAddressPresenterContract> create(OrderAddressModule module, javax.a.a_2<XlhService> serviceProvider) {  
        return new OrderAddressPresenterProviderFactory(module, serviceProvider);
  }

}
