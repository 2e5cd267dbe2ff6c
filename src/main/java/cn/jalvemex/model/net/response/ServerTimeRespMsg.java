package cn.jalvemex.model.net.response;

import java.util.Date;

/**
 * Server clock, used to count down to a lesson start.
 */
public class ServerTimeRespMsg extends BaseRespMsg<ServerTimeRespMsg.Data> {

    public class Data {

        /**
         * Count down from this, not from the device clock.
         */
        private Date time;

        public Date getTime() {
            return time;
        }
    }
}
