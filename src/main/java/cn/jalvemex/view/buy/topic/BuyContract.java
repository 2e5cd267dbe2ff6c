/*
 * Defines the two halves of the topic purchase screen: the view exposes the chosen payment method
 * and display callbacks, and the presenter loads prices, applies coupons and starts payment.
 */
package cn.jalvemex.view.buy.topic;

import android.content.Context;
import android.content.Intent;

import cn.jalvemex.model.bean.CouponEntity;

public interface BuyContract {
    interface ViewContract<T> {
        boolean isWechatSelected();

        boolean isAlipaySelected();

        void showLoading();

        void showContent();

        void showPayInfo(T payInfo);

        void openSuccessPage(String topicLid);

        void setCommodityName(String commodityName);

        void setCommodityDesc(String commodityDesc);

        /**
         * The presenter in this package passes status 1 when no coupon is available and 2 when a
         * coupon is applied or declined.
         */
        void showPrice(double amount, String hint, int status);

        void openSuccessUrl(String appointSuccessUrl);

        void onAlreadyPurchased();

        void onPayClosed(boolean alreadyPayed);

        void showErrorCode(int code);

        void showErrorMessage(String message);
    }

    interface PresenterContract {
        void loadPayInfo();

        void handleIntent(Context context, Intent intent);

        void selectCoupon(boolean selected, CouponEntity coupon);

        void pay();

        String getTopicLid();

        String getCouponLid();
    }
}
