/*
 * Declares the contract of the points-exchange index screen: a presenter interface with no methods
 * and a view that shows points, the commodity list with banners, loading state and load failure.
 */
package cn.jalvemex.view.point.exchange;

import cn.jalvemex.model.bean.BannerImage;
import cn.jalvemex.model.bean.CreditsCommodity;

import java.util.ArrayList;

public interface ExchangeIndexContract {

    /**
     * @description 积分兑换页面Presenter
     */
    public static interface Presenter {

    }

    /**
     * @description 积分兑换主页面View
     */
    public static interface View2 {

        /**
         * 显示积分
         */
        void showPoint(int point);

        /**
         * Both lists come from a single successful list response and are shown together.
         */
        void showContent(ArrayList<CreditsCommodity> commodityList,
                         ArrayList<BannerImage> bannerImages);

        void showLoading();

        void hideLoading();

        /**
         * 请求商品信息失败
         */
        void showError();
    }
}
