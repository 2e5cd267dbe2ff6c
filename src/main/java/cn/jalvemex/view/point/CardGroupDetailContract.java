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
     * What the presenter may call back on; the user and school ids are read from the view.
     */
    interface CardGroupDetailView {
        void showCards(List<CardGroupDetailRespMsg.CardDetailEntity> cards);
        void showTotalCount(int totalCount);
        String getUserId();
        int getSchoolId();
    }
}
