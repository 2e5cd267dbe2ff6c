/*
 * Runs a banner that a RecycleAdapter fills and that advances itself on a timer. setAdapter wraps
 * the RecycleAdapter in a PagerAdapter that uses each page's holder as the page key. Attaching to
 * a window starts a tick that reposts itself every INTERVAL_MILLIS, and detaching cancels it. Both
 * the tick and the user's swipes change pages, but setSwipeable only gates the swipes.
 */
package cn.jalvemex.ui.autolooppager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A banner pager: shows a RecycleAdapter's pages and, while auto-play is on, moves to the next
 * page every few seconds, from the last back to the first.
 */
public class AutoLoopPager extends ViewPager {
    private static final long INTERVAL_MILLIS = 3000;

    private boolean autoPlay = true;
    private boolean swipeable = true;

    /**
     * Reposts itself on every run, even with auto-play off or fewer than two pages, so turning
     * autoPlay back on resumes at the next tick without restarting anything. With 4 pages and page
     * 3 showing, (3 + 1) % 4 = 0 wraps to the first page.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (autoPlay && adapter != null && adapter.getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
            }
            postDelayed(this, INTERVAL_MILLIS);
        }
    };

    public AutoLoopPager(Context context) {
        super(context);
    }

    public AutoLoopPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
    }

    /**
     * Overloads ViewPager's setAdapter, and the wrapper asks the RecycleAdapter for its count on
     * every call, so the count is always current.
     */
    public void setAdapter(final RecycleAdapter adapter) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                RecycleAdapter.ViewHolder holder = adapter.onCreateViewHolder(container);
                adapter.onBindViewHolder(holder, position);
                container.addView(holder.itemView);
                // The holder, not its view, is the key that ViewPager hands back to destroyItem
                // and isViewFromObject.
                return holder;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                RecycleAdapter.ViewHolder holder = (RecycleAdapter.ViewHolder) object;
                container.removeView(holder.itemView);
                adapter.onRecycleViewHolder(holder);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return ((RecycleAdapter.ViewHolder) object).itemView == view;
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(next, INTERVAL_MILLIS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With swipeable false, neither touch method consumes events, so drags do nothing, while
        // setCurrentItem from the tick still moves pages.
        return swipeable && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipeable && super.onTouchEvent(event);
    }
}
