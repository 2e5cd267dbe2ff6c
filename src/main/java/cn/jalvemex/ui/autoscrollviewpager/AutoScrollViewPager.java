/*
 * Advances a ViewPager by one page every interval once startAutoScroll is called, wrapping from
 * the last page to the first. The autoScroll flag remembers the request, so re-attaching to a
 * window restarts the tick that detaching cancelled.
 */
package cn.jalvemex.ui.autoscrollviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A banner ViewPager that, once startAutoScroll is called, moves to the next page every interval,
 * from the last back to the first.
 */
public class AutoScrollViewPager extends ViewPager {
    private long interval = 3000;
    private boolean autoScroll;

    /**
     * Reposts with the current interval, so setInterval takes effect from the next tick. With no
     * adapter or a single page the move is skipped, but the ticking goes on.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
            }
            postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Dropping any pending tick first keeps repeated calls from running two timers at once.
        removeCallbacks(next);
        postDelayed(next, interval);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
