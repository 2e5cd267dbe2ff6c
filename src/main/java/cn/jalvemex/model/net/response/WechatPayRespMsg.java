/*
 * Data holds what a WeChat Pay request needs (app id, partner id, package value, prepay id, nonce,
 * timestamp and signature) plus the app's own order number, which is not one of those request
 * fields.
 */
package cn.jalvemex.model.net.response;

/**
 * WeChat Pay order: the PayReq fields WechatPayer sends, plus the order number.
 */
public class WechatPayRespMsg extends BaseRespMsg<WechatPayRespMsg.Data> {

    public class Data {

        private String appId;
        private String partnerId;
        private String packageValue;
        private String prepayId;
        private String nonceStr;
        /**
         * The only numeric field; the WeChat SDK's PayReq takes timeStamp as a String, so this
         * long needs converting to text when the request is filled.
         */
        private long timeStamp;
        private String sign;
        private String orderNo;

        public String getAppId() {
            return appId;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public long getTimeStamp() {
            return timeStamp;
        }

        public String getSign() {
            return sign;
        }

        public String getOrderNo() {
            return orderNo;
        }
    }
}
