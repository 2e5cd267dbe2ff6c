/* Stand-in for the Tencent AV SDK's speed-test result for one server (not served by any registry; see TIMAvManager):
 * packets sent and received, and the time taken in ms. The stand-in has no server to measure, so it makes none. */
package com.tencent.av;

public class PingResult {
    private ServerInfo server;
    private int totalPkg;
    private int receivePkg;
    private int useTime;

    public ServerInfo getServer() {
        return server;
    }

    public int getTotalPkg() {
        return totalPkg;
    }

    public int getReceivePkg() {
        return receivePkg;
    }

    public int getUseTime() {
        return useTime;
    }
}
