package cn.jalvemex.view.point.factory;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.point.TakeOrderContract;

/**
 * Provider that builds a new take order presenter per call from TakeOrderModule.
 */
public final class TakeOrderPresenterProviderFactory implements f.a.a_2 {
    private final TakeOrderModule module;
    private final javax.a.a_2<XlhService> serviceProvider;

    @Override
    public Object b() {
        return createPresenter();
    }

    public TakeOrderPresenterProviderFactory(TakeOrderModule module, javax.a.a_2<XlhService> serviceProvider) {
        assert module != null;
        this.module = module;
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
    }

    public TakeOrderContract.TakeOrderPresenterContract createPresenter() {
        // A fresh service per call; a null presenter result throws.
        return f.a.c_2.a(module.providePresenterImpl(serviceProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static f.a.a_2<TakeOrderContract.TakeOrderPresenterContract> create(TakeOrderModule module, javax.a.a_2<XlhService> serviceProvider) {  
        return new TakeOrderPresenterProviderFactory(module, serviceProvider);
  }

}
