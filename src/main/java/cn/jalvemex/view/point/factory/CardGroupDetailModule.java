/*
 * Keeps the card group detail view and hands it to the two provider factories, either directly or
 * wrapped in a new CardGroupDetailPresenterImpl with an XlhService.
 */
package cn.jalvemex.view.point.factory;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.point.CardGroupDetailContract;
import cn.jalvemex.view.point.CardGroupDetailPresenterImpl;

public class CardGroupDetailModule {
    public CardGroupDetailContract.CardGroupDetailView presenter;
    public CardGroupDetailModule(CardGroupDetailContract.CardGroupDetailView presenter){
        this.presenter = presenter;
    }

    /**
     * Creates a fresh presenter on every call, and all of them share the one stored view.
     */
    CardGroupDetailContract.CardGroupDetailPresenterContract providePresenterImpl(XlhService xlhService){
        return new CardGroupDetailPresenterImpl(presenter, xlhService);
    }

    CardGroupDetailContract.CardGroupDetailView providePresenter(){
    return presenter;
  }
}
