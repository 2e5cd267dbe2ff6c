/*
 * Holds a response with a wechat_num string and an is_need_diagnosis flag, plus a toString that
 * prints both.
 */
package cn.jalvemex.model.net.response;

public class GetNeedCheckRespMsg extends BaseRespMsg<GetNeedCheckRespMsg.Data> {

    public class Data {
        private String wechat_num;
        private boolean is_need_diagnosis;

        public String getWechat_num() {
            return wechat_num;
        }

        public void setWechat_num(String wechat_num) {
            this.wechat_num = wechat_num;
        }

        /**
         * The getter is named after the field itself rather than in isXxx form. It returns false
         * when the flag was never set, because the field is a primitive boolean.
         */
        public boolean is_need_diagnosis() {
            return is_need_diagnosis;
        }

        public void setIs_need_diagnosis(boolean is_need_diagnosis) {
            this.is_need_diagnosis = is_need_diagnosis;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "wechat_num='" + wechat_num + '\'' +
                    ", is_need_diagnosis=" + is_need_diagnosis +
                    '}';
        }
    }
}
