/*
 * Exposes the view stored in CardGroupDetailModule as a Dagger Factory; every get returns that
 * same view, or throws if the module holds null.
 */
package cn.jalvemex.view.point.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import cn.jalvemex.view.point.CardGroupDetailContract;

public final class CardGroupDetailViewProviderFactory implements Factory {
    private final CardGroupDetailModule module;

    @Override
    public Object get() {
        return createView();
    }

    public CardGroupDetailViewProviderFactory(CardGroupDetailModule module) {
        assert module != null;
        this.module = module;
    }

    public CardGroupDetailContract.CardGroupDetailView createView() {
        // The module's field is public, so a null assigned after construction is still caught
        // here, at each get.
        return Preconditions.checkNotNull(module.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<CardGroupDetailContract.CardGroupDetailView> create(CardGroupDetailModule module) {  
        return new CardGroupDetailViewProviderFactory(module);
  }
}
