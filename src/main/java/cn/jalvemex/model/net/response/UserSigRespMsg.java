package cn.jalvemex.model.net.response;

/**
 * IM user signature for logging in to the IM server.
 */
public class UserSigRespMsg extends BaseRespMsg<UserSigRespMsg.Data> {

    public class Data {

        /**
         * Signature the IM login needs for the signed-in user.
         */
        private String signature;

        public String getSignature() {
            return signature;
        }
    }
}
