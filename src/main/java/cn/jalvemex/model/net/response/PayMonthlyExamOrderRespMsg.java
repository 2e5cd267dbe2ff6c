package cn.jalvemex.model.net.response;

import java.io.Serializable;

public class PayMonthlyExamOrderRespMsg extends BaseRespMsg<PayMonthlyExamOrderRespMsg.Data> {
    public class Data implements Serializable {
        String appoint_success_url;

        public String getAppoint_success_url() {
            return appoint_success_url;
        }

        public void setAppoint_success_url(String appoint_success_url) {
            this.appoint_success_url = appoint_success_url;
        }
    }
}
