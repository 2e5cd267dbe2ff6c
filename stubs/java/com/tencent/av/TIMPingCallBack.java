/* Stand-in for the Tencent AV SDK's speed-test callback (not served by any registry; see TIMAvManager). */
package com.tencent.av;

import java.util.List;

public interface TIMPingCallBack {

    void onSuccess(PingResult result);

    void onError(int code, String message);

    void onStart(List<ServerInfo> servers);

    void onProgress(ServerInfo server, int progress, int total);

    void onFinish();
}
