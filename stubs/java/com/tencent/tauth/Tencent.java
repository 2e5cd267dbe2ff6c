/* Stand-in for the Tencent QQ Connect SDK's Tencent entry point (com.tencent.tauth; not served by any registry).
 * No QQ app is installed here, so a share cannot be handed to QQ: shareToQQ reports that through the listener's
 * onError, and there is never a pending result for onActivityResult to deliver. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    /** The SDK's error code for "the QQ client is not installed". */
    public static final int ERROR_QQ_NOT_INSTALLED = -6;

    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Hands the share bundle to the QQ client. There is none here, so the listener's onError is called at once.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", "no QQ client on this device"));
        }
    }

    /**
     * Delivers a result the QQ client sent back. No share ever reached QQ here, so there is nothing to deliver and
     * false is returned.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
