/*
 * Immutable event pairing an int level with a VipInfoRespMsg response; both are set at
 * construction and exposed through getters.
 */
package cn.jalvemex.utils.eventbus.event;

import cn.jalvemex.model.net.response.VipInfoRespMsg;

public class OrderResultEvent {

    private int level;
    private VipInfoRespMsg vipInfo;

    public OrderResultEvent(int level, VipInfoRespMsg vipInfo) {
        this.level = level;
        this.vipInfo = vipInfo;
    }

    public int getLevel() {
        return level;
    }

    public VipInfoRespMsg getVipInfo() {
        return vipInfo;
    }
}
