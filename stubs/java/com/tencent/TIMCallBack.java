/* Stand-in for the Tencent IM SDK (v2 API, package com.tencent; not served by any registry): result of an IM call. */
package com.tencent;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
