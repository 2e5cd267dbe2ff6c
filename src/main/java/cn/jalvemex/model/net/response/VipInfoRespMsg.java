/*
 * Carries the payload of a VIP-related response: an expiry Date, a count of exchange days, two
 * description strings and a URL string. The inner Data class is the BaseRespMsg type argument. Its
 * accessors read and write fields directly, and toString prints all five fields.
 */
package cn.jalvemex.model.net.response;

import java.util.Date;

public class VipInfoRespMsg extends BaseRespMsg<VipInfoRespMsg.Data> {

    public class Data {

        private String appoint_success_url;
        /**
         * Date is mutable and the getter returns the stored object, so a caller that changes it
         * also alters this payload.
         */
        private Date vip_expired_time;
        /**
         * Stays 0 when never set, so here a 0 cannot be told apart from a missing value.
         */
        private int exchange_days;
        private String exchange_lesson_period_count_desc;
        private String exchange_success_desc;

        public Date getVip_expired_time() {
            return vip_expired_time;
        }

        public void setVip_expired_time(Date vip_expired_time) {
            this.vip_expired_time = vip_expired_time;
        }

        public int getExchange_days() {
            return exchange_days;
        }

        public void setExchange_days(int exchange_days) {
            this.exchange_days = exchange_days;
        }

        public String getAppoint_success_url() {
            return appoint_success_url;
        }

        public void setAppoint_success_url(String appoint_success_url) {
            this.appoint_success_url = appoint_success_url;
        }

        public String getExchange_lesson_period_count_desc() {
            return exchange_lesson_period_count_desc;
        }

        public void setExchange_lesson_period_count_desc(String exchange_lesson_period_count_desc) {
            this.exchange_lesson_period_count_desc = exchange_lesson_period_count_desc;
        }

        public String getExchange_success_desc() {
            return exchange_success_desc;
        }

        public void setExchange_success_desc(String exchange_success_desc) {
            this.exchange_success_desc = exchange_success_desc;
        }


        @Override
        public String toString() {
            // Fields print in declaration order. Strings are single-quoted, and the Date prints
            // through its own toString.
            return "Data{" +
                    "appoint_success_url='" + appoint_success_url + '\'' +
                    ", vip_expired_time=" + vip_expired_time +
                    ", exchange_days=" + exchange_days +
                    ", exchange_lesson_period_count_desc='" + exchange_lesson_period_count_desc + '\'' +
                    ", exchange_success_desc='" + exchange_success_desc + '\'' +
                    '}';
        }
    }
}
