/* Stand-in for the Tencent AV SDK's TIMAvManager (not served by any registry): its speed test. The SDK asks Tencent's
 * servers for the list of AV servers to measure; none can be reached from here, so the list is empty: the callback
 * hears the start with no servers, an error that says there are none to test, and the finish, on the main looper as
 * the SDK delivers them. */
package com.tencent.av;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class TIMAvManager {
    /** The code the speed test reports when it has no server to measure. */
    public static final int ERR_NO_SERVER = 1003;

    private static final TIMAvManager instance = new TIMAvManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private TIMAvManager() {
    }

    public static TIMAvManager getInstance() {
        return instance;
    }

    public void requestSpeedTest(final TIMPingCallBack callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart(Collections.<ServerInfo>emptyList());
                callBack.onError(ERR_NO_SERVER, "no AV server to test");
                callBack.onFinish();
            }
        });
    }
}
