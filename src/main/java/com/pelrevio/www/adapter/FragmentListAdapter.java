/*
 * Serves ViewPager pages from a fragment list supplied from outside. Swapping the list notifies
 * the pager, and a null list reports zero pages.
 */
package com.pelrevio.www.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class FragmentListAdapter extends android.support.v4.app.FragmentPagerAdapter {
    private List<Fragment> fragments;

    public FragmentListAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return (fragments != null) ? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int pos) {
        return fragments.get(pos);
    }

    /**
     * The given list reference is kept as-is, and the pager is notified so it re-reads the count.
     */
    public void setList(List<Fragment> list) {
        fragments = list;
        notifyDataSetChanged();
    }
}
