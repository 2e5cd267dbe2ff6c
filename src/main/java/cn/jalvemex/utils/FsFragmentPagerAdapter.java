package cn.jalvemex.utils;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 继承自android.support.v4.app.FragmentPagerAdapter
 */
public abstract class FsFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * The FragmentManager that adds and removes the pages.
     */
    protected FsFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

}
