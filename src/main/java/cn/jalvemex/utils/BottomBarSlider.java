/*
 * Slides a bottom bar down and back with one-second translationY animations. The public hidden
 * flag makes repeated hide or show calls do nothing. hide records the resting offset that show
 * returns to.
 */
package cn.jalvemex.utils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.widget.LinearLayout;

public class BottomBarSlider {
    public boolean hidden = false;

    private LinearLayout view;
    private float originalY;
    private Context context;
    private ObjectAnimator showAnimator;

    public BottomBarSlider(LinearLayout view, Context context) {
        this.view = view;
        this.context = context;
    }


    public void hide() {
        if (!hidden) {
            // If a show animation is still running, it is cancelled and the earlier originalY is
            // kept, because the current translation is mid-animation and not the resting place.
            if (showAnimator != null && showAnimator.isRunning()) {
                showAnimator.cancel();
            } else {
                originalY = view.getTranslationY();
            }
            DebugLog.info(view + " " + originalY);
            // The target is an absolute translation of 56dp, not originalY plus 56dp.
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", originalY, DensityUtils.dpToPx(context, 56));
            animator.setDuration(1000);
            animator.start();

            hidden = true;
        }
    }

    public void show() {
        if (hidden) {
            // show
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", DensityUtils.dpToPx(context, 56), originalY);
            animator.setDuration(1000);
            animator.start();
            showAnimator = animator;

            hidden = false;
        }
    }
}
