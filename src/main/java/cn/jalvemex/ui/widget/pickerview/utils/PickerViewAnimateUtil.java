/*
 * Maps a gravity constant and an in/out flag to an animation resource id, or -1 when none applies.
 */
package cn.jalvemex.ui.widget.pickerview.utils;

import android.view.Gravity;

import cn.jalvemex.R;

/**
 * Desc: PickerView 动画播放工具类
 */
public class PickerViewAnimateUtil {
    private static final int INVALID = -1;

    /**
     * 设置PickerView显示和隐藏动画
     *
     * @param gravity 重力依赖
     */
    public static int getAnimationResource(int gravity, boolean isInAnim) {
        int animResId = INVALID;
        // Only Gravity.BOTTOM is matched, so BOTTOM with isInAnim true gives slide_in_bottom, and
        // any other gravity returns -1.
        switch (gravity) {
            case Gravity.BOTTOM:
                animResId = isInAnim ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
                break;
        }
        return animResId;
    }
}
