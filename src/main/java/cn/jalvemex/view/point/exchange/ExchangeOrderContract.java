package cn.jalvemex.view.point.exchange;

import cn.jalvemex.model.bean.CreditsCommodityDetail;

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
}
