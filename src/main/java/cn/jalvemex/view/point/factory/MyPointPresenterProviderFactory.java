/*
 * Wraps MyPointModule as a Dagger Factory. Every get fetches an XlhService, has the module build a
 * new MyPointPresenter around the stored view and throws if the result is null.
 */
package cn.jalvemex.view.point.factory;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.point.MyPointContract;

/**
 * Uses the raw Factory type, so get returns Object; createPresenter is the typed path.
 */
public final class MyPointPresenterProviderFactory implements Factory {
    private final MyPointModule module;
    private final Provider<XlhService> serviceProvider;

    @Override
    public Object get() {
        return createPresenter();
    }

    public MyPointPresenterProviderFactory(MyPointModule module, Provider<XlhService> serviceProvider) {
        assert module != null;
        this.module = module;
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
    }

    public MyPointContract.MyPointPresenterContract createPresenter() {
        // The service provider is asked on each call, not once at construction.
        return Preconditions.checkNotNull(module.providePresenterImpl(serviceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<MyPointContract.MyPointPresenterContract> create(MyPointModule module, Provider<XlhService> serviceProvider) {  
        return new MyPointPresenterProviderFactory(module, serviceProvider);
  }

}
