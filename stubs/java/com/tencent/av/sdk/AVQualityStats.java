/* Stand-in for the Tencent AV SDK's AVQualityStats (not served by any registry): link statistics of a room. The
 * stand-in room is local, so the round trip time is 0. */
package com.tencent.av.sdk;

public class AVQualityStats {
    public int dwRTT;
}
