/*
 * Turns CardGroupDetailModule into a Dagger Factory for the presenter. Each get pulls an
 * XlhService from the provider, has the module build a presenter with it and rejects a null
 * result. Components obtain the factory through create.
 */
package cn.jalvemex.view.point.factory;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.point.CardGroupDetailContract;

/**
 * Uses the raw Factory type, so get returns Object and createPresenter is the typed path.
 */
public final class CardGroupDetailPresenterProviderFactory implements Factory {
    private final CardGroupDetailModule module;
    private final Provider<XlhService> serviceProvider;

    @Override
    public Object get() {
        return createPresenter();
    }

    public CardGroupDetailPresenterProviderFactory(CardGroupDetailModule module, Provider<XlhService> serviceProvider) {
        assert module != null;
        this.module = module;
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
    }

    public CardGroupDetailContract.CardGroupDetailPresenterContract createPresenter() {
        // checkNotNull throws NullPointerException with this message if the module returns null.
        return Preconditions.checkNotNull(module.providePresenterImpl(serviceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<CardGroupDetailContract.CardGroupDetailPresenterContract> create(CardGroupDetailModule module, Provider<XlhService> serviceProvider) {  
        return new CardGroupDetailPresenterProviderFactory(module, serviceProvider);
  }

}
