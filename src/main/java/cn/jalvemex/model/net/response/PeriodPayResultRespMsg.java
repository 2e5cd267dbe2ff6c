package cn.jalvemex.model.net.response;

public class PeriodPayResultRespMsg extends BaseRespMsg<PeriodPayResultRespMsg.Data> {
    public class Data {
        private String result_message;
        private String commodity_desc;

        public String getResult_message() {
            return result_message;
        }

        public void setResult_message(String result_message) {
            this.result_message = result_message;
        }

        public String getCommodity_desc() {
            return commodity_desc;
        }

        public void setCommodity_desc(String commodity_desc) {
            this.commodity_desc = commodity_desc;
        }

        public String getPay_success_url() {
            return pay_success_url;
        }

        public void setPay_success_url(String pay_success_url) {
            this.pay_success_url = pay_success_url;
        }

        private String pay_success_url;

        @Override
        public String toString() {
            return "Data{" +
                    "result_message='" + result_message + '\'' +
                    ", commodity_desc='" + commodity_desc + '\'' +
                    ", pay_success_url='" + pay_success_url + '\'' +
                    '}';
        }
    }
}
