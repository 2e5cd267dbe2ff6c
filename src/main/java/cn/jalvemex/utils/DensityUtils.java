package cn.jalvemex.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp and sp to pixels, from the display metrics of the given context. dp2px, dip2px, dipToPx and
 * dpToPx(Context, float) are the same conversion, rounded to the nearest pixel.
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        // The +0.5 rounds positive values to the nearest pixel. For example, 3 dp at density 1.5
        // is 4.5 and gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Without a context: the system's display metrics, unrounded.
     */
    public static float dpToPx(float dp) {
        // System metrics, not a context's, and no rounding.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        // scaledDensity includes the user's font size setting.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
