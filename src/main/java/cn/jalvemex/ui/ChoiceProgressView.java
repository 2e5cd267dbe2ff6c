/*
 * Draws a bar, filled from the left edge over the view's full height, that shrinks to nothing over
 * a given number of seconds and then hides the view. A measure pass sets the full width.
 * beginProgress animates the shared width field down to zero through setShowwidth, which schedules
 * each redraw. dismiss stops the countdown early, and the cancel listener hides the view as well.
 */
package cn.jalvemex.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * Choice 时间
 *
 */

public class ChoiceProgressView extends View{
    private static final String TAG = "ChoiceProgressView";

    private Paint mPaint;

    /**
     * Null until the first beginProgress, so onMeasure and dismiss check it before use.
     */
    private ObjectAnimator mProgressAnimator;
    /**
     * Width in pixels of the filled part. It starts at the measured width and is driven to 0 by
     * the animator.
     */
    private int mShowwidth;
    private boolean isMeasure = false;
    private int paintHeight;

    public ChoiceProgressView(Context context) {
        this(context, null);
    }

    public ChoiceProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ChoiceProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // While the countdown runs, a new measure pass must not reset the shrinking width back to
        // full.
        if (mProgressAnimator == null || !mProgressAnimator.isRunning()) {
            mShowwidth = getMeasuredWidth();
        }
        isMeasure = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(8);
        mPaint.setColor(Color.rgb(170, 192, 74));
        // Only the part from 0 to mShowwidth is filled, so the bar shrinks toward the left edge
        // and draws nothing at width 0.
        canvas.drawRect(0, 0, mShowwidth, height, mPaint);

    }

    public void beginProgress(final int second) {
        setVisibility(VISIBLE);
        Log.d(TAG, "showWidth: " + getWidth());
        // The animator is built in a posted runnable, so it reads mShowwidth on a later turn of
        // the main thread's queue rather than at once.
        post(new Runnable() {
            @Override
            public void run() {
                // The animator reaches setShowwidth through the property name and counts from the
                // current width down to 0. For example, a 300 px bar with second 3 loses on
                // average 100 px per second.
                mProgressAnimator = ObjectAnimator.ofInt(ChoiceProgressView.this, "showwidth", mShowwidth, 0);
                mProgressAnimator.setDuration(second * 1000);
                mProgressAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Hiding happens on both normal end and cancel, so dismiss also removes
                        // the bar.
                        setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        setVisibility(View.INVISIBLE);
                    }
                });
                mProgressAnimator.start();
            }
        });
    }

    public void dismiss() {
        // Cancelling only a running animator avoids firing the cancel listener when nothing is in
        // progress.
        if (mProgressAnimator != null && mProgressAnimator.isRunning()) {
            mProgressAnimator.cancel();
        }
    }

    public void setShowwidth(int showwidth) {
        this.mShowwidth = showwidth;
        // The redraw is requested on the next animation frame, so each animated width change gets
        // painted.
        ViewCompat.postOnAnimation(this, new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }
}
