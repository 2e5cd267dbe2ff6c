package cn.jalvemex.utils;

import android.support.v4.app.FragmentPagerAdapter;

/**
 * 继承自android.support.v4.app.FragmentPagerAdapter
 */
public abstract class FsFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Passes no FragmentManager to the superclass.
     */
    protected FsFragmentPagerAdapter() {
        super(null);
    }

}
