/*
 * Serializable holder for three network quality numbers: receive loss feedback, RTT and, for UDT
 * only, the server's send loss rate. Each starts at 0. The fields are package-private, so classes
 * in the same package can read and write them directly without the accessors.
 */
package cn.jalvemex.model.bean;

import java.io.Serializable;

public class QualityParam implements Serializable{
    /**
     丢包反馈
     */
    int loss_rate_recv;
    /**
     RTT值
     */
    int rtt;
    /**
     服务器发包的丢包率(只对udt)
     */
    int loss_rate_recv_udt;

    public int getLoss_rate_recv() {
        return loss_rate_recv;
    }

    public void setLoss_rate_recv(int loss_rate_recv) {
        this.loss_rate_recv = loss_rate_recv;
    }

    public int getRtt() {
        return rtt;
    }

    public void setRtt(int rtt) {
        this.rtt = rtt;
    }

    public int getLoss_rate_recv_udt() {
        return loss_rate_recv_udt;
    }

    public void setLoss_rate_recv_udt(int loss_rate_recv_udt) {
        this.loss_rate_recv_udt = loss_rate_recv_udt;
    }
}
