/*
 * Wraps OrderAddressModule as a Dagger Factory. Every get fetches an XlhService, has the module
 * build a new OrderAddressPresenter on the stored view and throws if the result is null.
 */
package cn.jalvemex.view.point.factory;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.point.OrderAddressContract;

/**
 * Uses the raw Factory type, so get returns Object; createPresenter is the typed path.
 */
public final class OrderAddressPresenterProviderFactory implements Factory {
    private final OrderAddressModule module;
    private final Provider<XlhService> serviceProvider;

    @Override
    public Object get() {
        return createPresenter();
    }

    public OrderAddressPresenterProviderFactory(OrderAddressModule module, Provider<XlhService> serviceProvider) {
        assert module != null;
        this.module = module;
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
    }

    public OrderAddressContract.OrderAddressPresenterContract createPresenter() {
        // checkNotNull throws NullPointerException with this message if the module returns null.
        return Preconditions.checkNotNull(module.providePresenterImpl(serviceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<OrderAddressContract.OrderAddressPresenterContract> create(OrderAddressModule module, Provider<XlhService> serviceProvider) {  
        return new OrderAddressPresenterProviderFactory(module, serviceProvider);
  }

}
