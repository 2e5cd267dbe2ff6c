/* Stand-in for the Tencent IM SDK (v2 API, package com.tencent; not served by any registry): told when another login takes this account or its signature expires. */
package com.tencent;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
