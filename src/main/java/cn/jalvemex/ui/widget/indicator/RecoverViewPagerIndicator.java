/*
 * Builds one centred TextView per title and links them to a ViewPager both ways: a click calls
 * setCurrentItem with the tab's index, and a page-change listener recolours the tabs.
 * setVisibleTabCount and setTabItemTitles must come before setViewPager, since the tab width is
 * fixed when tabs are built and highlight only colours tabs that exist.
 */
package cn.jalvemex.ui.widget.indicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The replay tab's category tabs: one title per page of a ViewPager, a number of them sharing the
 * width; the selected page's title is highlighted and a click on a title shows its page.
 */
public class RecoverViewPagerIndicator extends LinearLayout {
    private static final int COLOR_NORMAL = 0xFF666666;
    private static final int COLOR_SELECTED = 0xFF2DB7F5;

    private int visibleTabCount = 4;
    private ViewPager viewPager;

    public RecoverViewPagerIndicator(Context context) {
        this(context, null);
    }

    public RecoverViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setVisibleTabCount(int count) {
        // At least 1, since the count divides the screen width.
        visibleTabCount = Math.max(count, 1);
    }

    public void setTabItemTitles(List<String> titles) {
        removeAllViews();
        // Screen width, not this view's width: 1080 px over 4 tabs gives 270 px each.
        int width = getResources().getDisplayMetrics().widthPixels / visibleTabCount;
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(15);
            tab.setTextColor(COLOR_NORMAL);
            tab.setText(titles.get(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks before setViewPager do nothing.
                    if (viewPager != null) {
                        viewPager.setCurrentItem(index);
                    }
                }
            });
            addView(tab, new LayoutParams(width, LayoutParams.MATCH_PARENT));
        }
    }

    public void setViewPager(ViewPager pager, int position) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int selected) {
                highlight(selected);
            }
        });
        // The page listener hears only a change of page, so the initial tab is coloured directly
        // as well.
        pager.setCurrentItem(position);
        highlight(position);
    }

    /**
     * A position with no tab leaves every tab in the normal colour; each child must be a TextView.
     */
    private void highlight(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }
}
