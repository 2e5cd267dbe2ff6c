package cn.jalvemex.ui.widget.timecountview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the time left as "mm:ss", or "HH:mm:ss" from one hour up, and ticks once a second.
 * start(ms) restarts the count; every tick reports the time left to the before-end listener, and
 * reaching zero shows "00:00" and calls the end listener once. stop() cancels without calling it.
 */
public class CountdownView extends TextView {

    private static final long INTERVAL = 1000L;

    private OnCountdownEndListener mOnCountdownEndListener;
    private OnCountdownBeforeLinstenr mOnCountdownBeforeLinstenr;
    /**
     * Uptime in ms at which the count reaches zero; 0 when no count runs.
     */
    private long endTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Uptime ignores wall-clock changes but does not advance during deep sleep.
            long left = endTime - SystemClock.uptimeMillis();
            if (left <= 0) {
                // Zeroing endTime marks the count finished, so onAttachedToWindow will not re-run
                // it and the end listener fires only once.
                endTime = 0;
                setText(format(0));
                if (mOnCountdownEndListener != null) {
                    mOnCountdownEndListener.onEnd(CountdownView.this);
                }
                return;
            }
            setText(format(left));
            if (mOnCountdownBeforeLinstenr != null) {
                mOnCountdownBeforeLinstenr.onBeforeEnd(left);
            }
            // The next tick lands on the next whole second of the time left.
            long delay = left % INTERVAL;
            // Example: with 3400 ms left the delay is 400, so the next tick finds 3000 ms and
            // shows 00:03.
            postDelayed(this, delay == 0 ? INTERVAL : delay);
        }
    };

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param millisInFuture time to count down, in milliseconds; zero or less ends at once
     */
    public void start(long millisInFuture) {
        removeCallbacks(tick);
        // Zero or negative input ends inside this call, with the end listener run before start
        // returns.
        endTime = SystemClock.uptimeMillis() + millisInFuture;
        // Runs the first tick now, so the text is right at once.
        tick.run();
    }

    public void stop() {
        removeCallbacks(tick);
        endTime = 0;
    }

    /**
     * Time left in milliseconds, 0 when no count runs.
     */
    public long getRemainTime() {
        return endTime == 0 ? 0 : Math.max(0, endTime - SystemClock.uptimeMillis());
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        mOnCountdownEndListener = listener;
    }

    public void setmOnCountdownBeforeLinstenr(OnCountdownBeforeLinstenr listener) {
        mOnCountdownBeforeLinstenr = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the posting stops; endTime is kept, so reattaching resumes the count.
        removeCallbacks(tick);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A count started before the view was attached, or still running when it was detached,
        // carries on.
        if (endTime != 0) {
            // Removes any pending tick so that only one chain of ticks runs.
            removeCallbacks(tick);
            tick.run();
        }
    }

    private static String format(long millis) {
        // Rounded up, so 59.2 s left shows 01:00 and the last second shows 00:01.
        long seconds = (millis + INTERVAL - 1) / INTERVAL;
        // From 3600 s up, hours show. For example, 3661 s shows 01:01:01.
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format("%02d:%02d", minutes, secs);
    }

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    /**
     * Told the time left, in milliseconds, on every tick before the end.
     */
    public interface OnCountdownBeforeLinstenr {
        void onBeforeEnd(long totalTime);
    }
}
