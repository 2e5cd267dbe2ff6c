package cn.jalvemex.view.point;

import cn.jalvemex.model.net.response.CardGroupDetailRespMsg;
import cn.jalvemex.view.mvp.Loader;

import java.util.List;

public interface CardGroupDetailContract {
    /**
     * The presenter's entry point; load comes from Loader, and loadCards fetches one page of
     * cards.
     */
    interface CardGroupDetailPresenterContract extends Loader {
        void loadCards(int page, int pageSize);
    }

    /**
     * What the presenter may call back on; the group and the page size are read from the view.
     */
    interface CardGroupDetailView {
        void addCards(List<CardGroupDetailRespMsg.CardDetailEntity> cards);
        void showCount(int totalCount);
        String getCardGroupLid();
        int getPageSize();
    }
}
