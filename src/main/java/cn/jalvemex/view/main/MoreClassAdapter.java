/*
 * Serves a fixed list of fragments as ViewPager pages, reporting zero pages when the list is null.
 */
package cn.jalvemex.view.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MoreClassAdapter extends FragmentPagerAdapter{
	
	List<Fragment> fragments;

	public MoreClassAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}


	@Override
	public Fragment getItem(int position) {
		// Positions come from getCount, so with a null list this is not reached.
		return fragments==null?null:fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments==null?0:fragments.size();
	}
}
