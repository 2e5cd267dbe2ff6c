/* Stand-in for the Tencent IM SDK (v2 API, package com.tencent; not served by any registry): connection state of this session. */
package com.tencent;

public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
