/* Stand-in for the Tencent AV SDK's QLog (not served by any registry): the SDK's log, written through android.util.Log.
 * The detailed ("color") level is off. */
package com.tencent.av.utils;

import android.util.Log;

public class QLog {
    public static boolean isColorLevel() {
        return false;
    }

    public static void d(String tag, int level, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, int level, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
