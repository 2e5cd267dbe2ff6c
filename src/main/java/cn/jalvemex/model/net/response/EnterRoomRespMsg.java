/*
 * A deprecated response type whose data part holds only a host_user string behind a plain getter
 * and setter.
 */
package cn.jalvemex.model.net.response;

/**
 * 该接口已废弃
 */
@Deprecated
public class EnterRoomRespMsg extends BaseRespMsg<EnterRoomRespMsg.Data> {


    public class Data {
        private String host_user;

        public String getHost_user() {
            return host_user;
        }

        public void setHost_user(String host_user) {
            this.host_user = host_user;
        }
    }

}
