package com.pelrevio.www.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * Simple pager adapter that will allow the dynamic setup of
 * an amount of {@link android.support.v4.app.Fragment}s defined by the user.
 */
public class ManagedFragmentAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private final ArrayList<Fragment> fragments;

    public  ManagedFragmentAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        fragments = new ArrayList<Fragment>();
    }

    /**
     * Adds a {@link android.support.v4.app.Fragment} to the end of the list of fragments that this adapter will
     * provide.
     * @param fragment the {@link android.support.v4.app.Fragment} that will be added.
     */
    public void addFragment(Fragment fragment) {
        // Does not notify; callers must call notifyDataSetChanged after adding.
        fragments.add(fragment);
    }

    /**
     * Removes every {@link android.support.v4.app.Fragment} provided.
     */
    public void clearFragments() {
        // Does not notify either; the pager keeps the old count until notified.
        fragments.clear();
    }

    /**
     * Number of view pages that this manager creates.
     * @return the number of view pages to be handled by this adapter.
     */
    @Override
    public int getCount() {
        return this.fragments.size();
    }

    /**
     * This method should return the instance of the {@link android.support.v4.app.Fragment} placed in the
     * requested position, if that {@link android.support.v4.app.Fragment} was previously added using the method
     * addFragment.
     * The first {@link android.support.v4.app.Fragment} should be located in position zero, and the last one
     * on position n-1, with n the total number of {@link android.support.v4.app.Fragment} provided by this
     * adapter.
     * @param position position of the requested {@link android.support.v4.app.Fragment}.
     * @return the instance of the {@link android.support.v4.app.Fragment}.
     */
    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return System.identityHashCode(this.fragments.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        int index = this.fragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    /**
     * Removes a {@link android.support.v4.app.Fragment} from the stack.
     * The Fragment was previously added using the method addFragment().
     * The first Fragment should be located in position zero, and the last one
     * on position n-1, with n the total number of Fragments provided by this
     * adapter.
     * @param position position of the Fragment to be removed.
     */
    public void removeFragment(int position) {
        // Later fragments shift down by one; an index outside 0..n-1 throws
        // IndexOutOfBoundsException.
        this.fragments.remove(position);
        this.notifyDataSetChanged();
    }

}
