/*
 * Holds no state; its constructor ignores the given context.
 */
package cn.jalvemex.qcloud;

import android.content.Context;

public class AudioRouteManager {
    public AudioRouteManager(Context context) {
    }
}
