/* Stand-in for Tencent Beacon's UserAction (an analytics reporter, not served by any registry): nothing is reported. */
package com.tencent.beacon.event;

import android.content.Context;

public class UserAction {
    public static void initUserAction(Context context) {
    }
}
