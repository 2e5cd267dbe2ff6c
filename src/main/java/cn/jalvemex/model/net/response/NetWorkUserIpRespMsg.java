package cn.jalvemex.model.net.response;

import java.io.Serializable;

public class NetWorkUserIpRespMsg extends BaseRespMsg<NetWorkUserIpRespMsg.Data> {

    public class Data implements Serializable {
        public String user_ip;
    }
}
