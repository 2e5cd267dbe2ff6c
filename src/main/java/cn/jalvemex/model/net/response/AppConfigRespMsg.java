/*
 * Models an app configuration response: string fields for the client and for update and exchange
 * flags, a list of score calculation entries, and two public log-upload settings. The private
 * fields go through accessors, while is_upload_log and upload_log_days are read directly. toString
 * covers only the private fields.
 */
package cn.jalvemex.model.net.response;

import cn.jalvemex.model.bean.ScoreCalcuate;

import java.util.List;

public class AppConfigRespMsg extends BaseRespMsg<AppConfigRespMsg.Data> {


    public class Data {
        /**
         * Boxed Boolean, null when the key is absent; test it with Boolean.TRUE.equals(...), since
         * unboxing null throws NullPointerException.
         */
        public Boolean is_upload_log;
        /**
         * Held as a String, so it must be parsed before it can be used as a number.
         */
        public String upload_log_days;

        private String app_client;
        /**
         * These flags are Strings, not booleans, so compare them with equals against the value the
         * server sends.
         */
        private String is_comfirm_update;
        private String is_force_update;
        private String is_show_exchange;
        private List<ScoreCalcuate> score_calculate_list;

        public String getApp_client() {
            return app_client;
        }

        public void setApp_client(String app_client) {
            this.app_client = app_client;
        }

        public String getIs_comfirm_update() {
            return is_comfirm_update;
        }

        public void setIs_comfirm_update(String is_comfirm_update) {
            this.is_comfirm_update = is_comfirm_update;
        }

        public String getIs_force_update() {
            return is_force_update;
        }

        public void setIs_force_update(String is_force_update) {
            this.is_force_update = is_force_update;
        }

        public String getIs_show_exchange() {
            return is_show_exchange;
        }

        public void setIs_show_exchange(String is_show_exchange) {
            this.is_show_exchange = is_show_exchange;
        }

        public List<ScoreCalcuate> getScore_calculate_list() {
            return score_calculate_list;
        }

        public void setScore_calculate_list(List<ScoreCalcuate> score_calculate_list) {
            this.score_calculate_list = score_calculate_list;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "app_client='" + app_client + '\'' +
                    ", is_comfirm_update='" + is_comfirm_update + '\'' +
                    ", is_force_update='" + is_force_update + '\'' +
                    ", is_show_exchange='" + is_show_exchange + '\'' +
                    ", score_calculate_list=" + score_calculate_list +
                    '}';
        }
    }
}
