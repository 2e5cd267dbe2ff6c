/*
 * Builds LinearLayout parameters that keep a w:h ratio against the full screen width, using the
 * Context given to the constructor; the width stays MATCH_PARENT.
 */
package cn.jalvemex.utils;

import android.content.Context;
import android.widget.LinearLayout;

public class ActivityHelper {
    private Context context;

    public ActivityHelper(Context context) {
        this.context = context;
    }

    public LinearLayout.LayoutParams createProportionalParams(int w,int h) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // Height is screenWidth * h / w in integer math, with the multiply done first; e.g. a 1080
        // px screen with w=16 and h=9 gives 607. A w of zero throws ArithmeticException.
        layoutParams.height = ScreenUtil.getScreenWidth(context) * h / w;

        return layoutParams;
    }

}
