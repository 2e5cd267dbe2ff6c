/*
 * Builds a centred, hidden TextView once; each start() replaces any running animation with a new
 * AnimatorSet that scales the banner up with an overshoot, holds it, then fades it, 2000 ms in
 * all. The field animatorSet holds the set now playing: start() and stop() clear it, isRunning()
 * reads it, and the end listener clears it only while it still points at its own set. A cancelled
 * set flags its listener, so onEnd runs only after a run that finished.
 */
package cn.jalvemex.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.jalvemex.R;

/**
 * Overlay of the exam room that plays the "class begins" banner: the banner pops up in the
 * middle, holds, then fades away. Nothing shows while idle and the overlay never takes touches.
 * start() plays it once; start(onEnd) also runs onEnd when the banner is gone; stop() cuts it
 * short without running onEnd.
 */
public class ExamAnimView extends FrameLayout {

    /**
     * Timeline of one run: scale 0 to 400 ms, hold to 1600 ms, fade 1600 to 2000 ms; the fade's
     * start delay is the first two summed.
     */
    private static final long POP_DURATION = 400L;
    private static final long HOLD_DURATION = 1200L;
    private static final long FADE_DURATION = 400L;

    private final TextView bannerText;
    private AnimatorSet animatorSet;

    public ExamAnimView(Context context) {
        this(context, null);
    }

    public ExamAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExamAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bannerText = new TextView(context);
        bannerText.setText(R.string.quiz_class_begin);
        bannerText.setTextColor(Color.WHITE);
        bannerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        bannerText.setGravity(Gravity.CENTER);
        bannerText.setVisibility(INVISIBLE);
        addView(bannerText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void start() {
        start(null);
    }

    public void start(final Runnable onEnd) {
        // Cancels any earlier run first; that run's end callback hides the banner, so this must
        // come before the banner is made visible again.
        stop();
        bannerText.setVisibility(VISIBLE);
        // The previous fade leaves alpha at 0, so it is reset here.
        bannerText.setAlpha(1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(bannerText, "scaleX", 0.2f, 1.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(bannerText, "scaleY", 0.2f, 1.2f, 1f);
        scaleX.setDuration(POP_DURATION);
        scaleY.setDuration(POP_DURATION);
        ObjectAnimator fade = ObjectAnimator.ofFloat(bannerText, "alpha", 1f, 0f);
        fade.setDuration(FADE_DURATION);
        fade.setStartDelay(POP_DURATION + HOLD_DURATION);
        final AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY, fade);
        set.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                bannerText.setVisibility(INVISIBLE);
                // A set replaced by a newer run no longer matches animatorSet, so it cannot clear
                // the newer run's reference.
                if (animatorSet == set) {
                    animatorSet = null;
                }
                if (!cancelled && onEnd != null) {
                    onEnd.run();
                }
            }
        });
        animatorSet = set;
        set.start();
    }

    public void stop() {
        if (animatorSet != null) {
            AnimatorSet set = animatorSet;
            // Cleared before cancel, so the end callback that cancel triggers sees this set as no
            // longer current.
            animatorSet = null;
            set.cancel();
        }
        bannerText.setVisibility(INVISIBLE);
    }

    public boolean isRunning() {
        return animatorSet != null;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the run without calling onEnd once the view leaves the window.
        stop();
        super.onDetachedFromWindow();
    }
}
