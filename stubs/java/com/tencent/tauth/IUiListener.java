/* Stand-in for the Tencent QQ Connect SDK's result listener (com.tencent.tauth; not served by any registry). */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
