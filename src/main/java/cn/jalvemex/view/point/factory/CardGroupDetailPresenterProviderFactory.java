package cn.jalvemex.view.point.factory;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.point.CardGroupDetailContract;

/**
 * Provider that builds a card group detail presenter from the module on each call.
 */
public final class CardGroupDetailPresenterProviderFactory implements f.a.a_2 {
    private final CardGroupDetailModule module;
    private final javax.a.a_2<XlhService> serviceProvider;

    @Override
    public Object b() {
        return createPresenter();
    }

    public CardGroupDetailPresenterProviderFactory(CardGroupDetailModule module, javax.a.a_2<XlhService> serviceProvider) {
        assert module != null;
        this.module = module;
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
    }

    public CardGroupDetailContract.CardGroupDetailPresenterContract createPresenter() {
        // A service is fetched per call; null from the module throws with the given message.
        return f.a.c_2.a(module.providePresenterImpl(serviceProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static f.a.a_2<CardGroupDetailContract.CardGroupDetailPresenterContract> create(CardGroupDetailModule module, javax.a.a_2<XlhService> serviceProvider) {  
        return new CardGroupDetailPresenterProviderFactory(module, serviceProvider);
  }

}
