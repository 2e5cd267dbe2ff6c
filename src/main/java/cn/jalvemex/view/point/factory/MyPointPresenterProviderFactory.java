package cn.jalvemex.view.point.factory;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.point.MyPointContract;

public final class MyPointPresenterProviderFactory implements f.a.a_2 {
    private final MyPointModule module;
    private final javax.a.a_2<XlhService> serviceProvider;

    @Override
    public Object b() {
        return createPresenter();
    }

    /**
     * Both arguments are checked only by assert, which runs only when assertions are enabled.
     */
    public MyPointPresenterProviderFactory(MyPointModule module, javax.a.a_2<XlhService> serviceProvider) {
        assert module != null;
        this.module = module;
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
    }

    public MyPointContract.MyPointPresenterContract createPresenter() {
        // Builds a new presenter each call with a freshly provided service; null from the module
        // throws.
        return f.a.c_2.a(module.providePresenterImpl(serviceProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static f.a.a_2<MyPointContract.MyPointPresenterContract> create(MyPointModule module, javax.a.a_2<XlhService> serviceProvider) {  
        return new MyPointPresenterProviderFactory(module, serviceProvider);
  }

}
