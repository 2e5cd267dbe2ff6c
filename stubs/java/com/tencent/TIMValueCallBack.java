/* Stand-in for the Tencent IM SDK (v2 API, package com.tencent; not served by any registry): result of an IM call that returns a value. */
package com.tencent;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T value);
}
