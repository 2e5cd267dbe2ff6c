/*
 * Combines a user-points response and a commodity-detail response into the two values the order
 * presenter needs: the commodity detail and the user's card credits.
 */
package cn.jalvemex.view.point.exchange;

import cn.jalvemex.model.bean.CreditsCommodityDetail;
import cn.jalvemex.model.net.response.CreditsCommodityDetailRespMsg;
import cn.jalvemex.model.net.response.UserPointRespMsg;

public class ExchangeOrderInfo {

    CreditsCommodityDetail commodityDetail;
    Integer cardCredits;

    public ExchangeOrderInfo(UserPointRespMsg pointMsg, CreditsCommodityDetailRespMsg detailRespMsg) {
        commodityDetail = detailRespMsg.getData();
        // pointMsg.getData() must be non-null here, or construction throws.
        cardCredits = pointMsg.getData().getCard_credits();
    }

    public CreditsCommodityDetail getCommodityDetail() {
        return commodityDetail;
    }

    public Integer getCardCredits() {
        return cardCredits;
    }
}
