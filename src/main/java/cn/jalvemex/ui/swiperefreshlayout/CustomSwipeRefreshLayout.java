package cn.jalvemex.ui.swiperefreshlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * The pull-to-refresh container of the lesson and replay lists: a SwipeRefreshLayout, whose
 * OnRefreshListener callers name through this class.
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    public CustomSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        // The constructor used when the view is inflated from a layout.
        super(context, attrs);
    }
}
