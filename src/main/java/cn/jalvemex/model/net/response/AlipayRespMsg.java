package cn.jalvemex.model.net.response;

/**
 * Alipay order: the signed order string handed to AlipayPayer.pay2(sign, orderInfo, orderNo).
 */
public class AlipayRespMsg extends BaseRespMsg<AlipayRespMsg.Data> {

    /**
     * Non-static inner class: each Data belongs to one response instance, and its three fields go
     * to pay2 together.
     */
    public class Data {

        private String sign;
        private String orderInfo;
        private String orderNo;

        public String getSign() {
            return sign;
        }

        public String getOrderInfo() {
            return orderInfo;
        }

        public String getOrderNo() {
            return orderNo;
        }
    }
}
