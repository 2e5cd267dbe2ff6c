/*
 * Defines the payload of a sign-in reply: the inner Data class holds an action message and a
 * promote message as plain strings, both null until set.
 */
package cn.jalvemex.model.net.response;

public class UserSignRespMsg extends BaseRespMsg<UserSignRespMsg.Data> {


    public class Data {
        /**
         * 请求下发结果的提示信息
         */

        private String action_message;

        /**
         * Has no other use in this class; it is only read and written through the accessors below
         * and printed by toString.
         */
        private String promote_message;


        public String getAction_message() {
            return action_message;
        }

        public void setAction_message(String action_message) {
            this.action_message = action_message;
        }

        public String getPromote_message() {
            return promote_message;
        }

        public void setPromote_message(String promote_message) {
            this.promote_message = promote_message;
        }

        /**
         * Prints both messages in single quotes; an unset message prints as null.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "action_message='" + action_message + '\'' +
                    ", promote_message='" + promote_message + '\'' +
                    '}';
        }
    }
}
