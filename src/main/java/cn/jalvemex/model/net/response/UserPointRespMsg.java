/*
 * Defines the payload of a points reply, which is a single total credit count in the inner Data
 * class.
 */
package cn.jalvemex.model.net.response;

public class UserPointRespMsg extends BaseRespMsg<UserPointRespMsg.Data> {


    public class Data {
        /**
         * 用户积分总额
         */
        private int card_credits;

        /**
         * Primitive int, so it reads 0 when no value was set, the same as a real zero balance.
         */
        public int getCard_credits() {
            return card_credits;
        }

        public void setCard_credits(int card_credits) {
            this.card_credits = card_credits;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "card_credits=" + card_credits +
                    '}';
        }
    }
}
