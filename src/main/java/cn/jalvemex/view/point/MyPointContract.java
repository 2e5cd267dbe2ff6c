package cn.jalvemex.view.point;

import cn.jalvemex.model.net.response.CardGroupRespMsg;
import cn.jalvemex.view.mvp.Loader;

import java.util.List;

public interface MyPointContract {
    /**
     * load starts the point request; loadCards can also be called directly for further pages.
     */
    interface MyPointPresenterContract extends Loader{
        void loadCards(int page, int pageSize);

    }


    /*
   View层 定义View层应提供给Presenter层的方法
	 */
    interface MyPointView {

        /*
         *展示用户积分
         */
        void showPoints(int point);

        /**
         * 加载完成后 填充界面
         *
         * @param cardGroups 卡片组合
         */
        void addCards(List<CardGroupRespMsg.CardGroupEntity> cardGroups);

        /**
         * Page size is taken from the view, so the presenter keeps no paging size of its own.
         */
        int getPageSize();
        void showHeader();
        void showEmpty();
    }
}
