package cn.jalvemex.model.net.response;

import java.util.Date;

/**
 * Course discount pop-up: its image and when the discount ends, against the server time.
 */
public class CourseDiscountRespMsg extends BaseRespMsg<CourseDiscountRespMsg.Data> {

    public class Data {

        private String adImagePopup;
        /**
         * Compare with serverTime, not the device clock, so a wrong phone clock does not shift the
         * countdown.
         */
        private Date discountEndTime;
        private Date serverTime;

        public String getAdImagePopup() {
            return adImagePopup;
        }

        public Date getDiscountEndTime() {
            return discountEndTime;
        }

        public Date getServerTime() {
            return serverTime;
        }
    }
}
