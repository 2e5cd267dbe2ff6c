package cn.jalvemex.utils;

import android.content.Context;

/**
 * The screen's size in pixels.
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        // Width in the current orientation, so it changes on rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
