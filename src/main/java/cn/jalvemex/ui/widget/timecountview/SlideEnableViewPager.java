package cn.jalvemex.ui.widget.timecountview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager the user does not swipe: its pages change only through setCurrentItem, as the sign-up
 * pages do through their next buttons.
 */
public class SlideEnableViewPager extends ViewPager {

    public SlideEnableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Never intercepting lets child views of the pages still get their touches.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Not consuming touches means no drag ever starts; setCurrentItem still moves pages.
        return false;
    }
}
