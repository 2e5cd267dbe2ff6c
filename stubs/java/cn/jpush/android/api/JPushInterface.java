/* Stand-in for the JPush client SDK (not served by any registry here). No push service can be reached, so the device
 * never gets a registration id: getRegistrationID answers "", as the SDK does before registration succeeds. */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }
}
