/*
 * Holds the pages for a FragmentPagerAdapter: addFragment appends a fragment and its tab title to
 * two parallel lists, so index i of each belongs to page i, and getCount follows the fragment
 * list.
 */
package com.pelrevio.www.adapter;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentAdapter extends android.support.v4.app.FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public TabFragmentAdapter(android.support.v4.app.FragmentManager fm) {
        super(fm);
    }

    /**
     * The order of the calls fixes the page order.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
