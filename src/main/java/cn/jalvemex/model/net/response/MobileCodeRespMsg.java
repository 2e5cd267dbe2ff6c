package cn.jalvemex.model.net.response;

public class MobileCodeRespMsg extends BaseRespMsg<MobileCodeRespMsg.Data> {

    public class Data {
        String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
