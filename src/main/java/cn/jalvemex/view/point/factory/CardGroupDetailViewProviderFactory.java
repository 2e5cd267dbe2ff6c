package cn.jalvemex.view.point.factory;

import cn.jalvemex.view.point.CardGroupDetailContract;

/**
 * Provides the view stored in CardGroupDetailModule.
 */
public final class CardGroupDetailViewProviderFactory implements f.a.a_2 {
    private final CardGroupDetailModule module;

    @Override
    public Object b() {
        return createView();
    }

    public CardGroupDetailViewProviderFactory(CardGroupDetailModule module) {
        assert module != null;
        this.module = module;
    }

    public CardGroupDetailContract.CardGroupDetailView createView() {
        // providePresenter returns the view here, so a null view throws.
        return f.a.c_2.a(module.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static f.a.a_2<CardGroupDetailContract.CardGroupDetailView> create(CardGroupDetailModule module) {  
        return new CardGroupDetailViewProviderFactory(module);
  }
}
