/*
 * Immutable event pairing an int status with a PeriodPayResultRespMsg payment result; both are set
 * at construction and exposed through getters, with no setters.
 */
package cn.jalvemex.utils.eventbus.event;

import cn.jalvemex.model.net.response.PeriodPayResultRespMsg;

public class PayEvent {

    private int status;
    private PeriodPayResultRespMsg payResult;

    public PayEvent(int status, PeriodPayResultRespMsg payResult) {
        this.status = status;
        this.payResult = payResult;
    }

    public int getStatus() {
        return status;
    }

    public PeriodPayResultRespMsg getPayResult() {
        return payResult;
    }
}
