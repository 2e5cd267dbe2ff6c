/* Stand-in for the Tencent AV SDK's description of a server in its speed test (not served by any registry; see
 * TIMAvManager): its address, data centre and network operator. */
package com.tencent.av;

public class ServerInfo {
    public String ip;
    public String idc;
    public String isp;
}
