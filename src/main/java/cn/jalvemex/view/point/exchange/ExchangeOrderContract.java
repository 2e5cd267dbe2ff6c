package cn.jalvemex.view.point.exchange;

import cn.jalvemex.model.bean.CreditsCommodityDetail;
import cn.jalvemex.model.bean.ExpressAddress;

public interface ExchangeOrderContract {

    /**
     * Order-screen view driven by ExchangeOrderPresenter. Every call is expected on the main
     * thread.
     */
    public static interface View2 {

        /**
         * 显示商品信息
         */
        void showCommodity(CreditsCommodityDetail detail);
        /**
         * 显示积分和按钮
         * @param enable 按钮是否可用
         */
        void showTotalPrice(Integer totalPrice, boolean enable);
        /**
         * 显示loading
         */
        void showLoading();
        /**
         * 隐藏loading
         */
        void hideLoading();
    }

    /**
     * Order-screen view driven by ExchangePresenter: the commodity, the address, the count, the
     * points and the outcome of the exchange.
     */
    interface OrderView {
        void showLoading();

        void hideLoading();

        void showCommodity(String imgUrl, String name, Integer number, int price);

        void showAddress(ExpressAddress address);

        void showNoAddress();

        void showAddressRequired();

        void showExchangeCount(Integer number);

        /** The user's points, and whether the current order is within them. */
        void showPoints(int point, boolean enable);

        /** The order's total cost, and whether it is within the user's points. */
        void showTotalPrice(Integer totalPrice, boolean enable);

        void showPointsNotEnough();

        void showExchangeSuccess();

        void showExchangeFailure();
    }
}
