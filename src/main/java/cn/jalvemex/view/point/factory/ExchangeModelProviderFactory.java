package cn.jalvemex.view.point.factory;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.point.exchange.ExchangeButtonPresenter;

/**
 * Provider that builds an ExchangeButtonPresenter from ExchangeResultModule with the XlhService
 * taken from its provider.
 */
public final class ExchangeModelProviderFactory implements f.a.a_2 {
    private final ExchangeResultModule module;
    private final javax.a.a_2<XlhService> serviceProvider;

    @Override
    public Object b() {
        // The untyped b() simply forwards to createPresenter, so both paths give the same value.
        return createPresenter();
    }

    public ExchangeModelProviderFactory(ExchangeResultModule module, javax.a.a_2<XlhService> serviceProvider) {
        assert module != null;
        this.module = module;
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
    }

    public ExchangeButtonPresenter createPresenter() {
        // A fresh service is fetched and the presenter is built on every call; a null result
        // throws with the given message.
        return f.a.c_2.a(module.providePresenter(serviceProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static f.a.a_2<ExchangeButtonPresenter> create(ExchangeResultModule module, javax.a.a_2<XlhService> serviceProvider) {  
        return new ExchangeModelProviderFactory(module, serviceProvider);
    }
}
