/*
 * Feeds a list of fragments to a pager, replacing the whole list on setData or emptying it on
 * clear, each time followed by notifyDataSetChanged.
 */
package cn.lorrolor.chatoperator.voiceold;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the voice panel (voice message, speech recognition).
 */
public class VoicePagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * Copies the given fragments into its own list, so later changes to the caller's list do not
     * reach the pager.
     */
    public VoicePagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        if (fragments != null) {
            mFragments.addAll(fragments);
        }
    }

    public void setData(ArrayList<Fragment> fragments) {
        mFragments.clear();
        if (fragments != null) {
            mFragments.addAll(fragments);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mFragments.clear();
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public long getItemId(int position) {
        // Keyed by fragment, so a page list that changes order does not reuse the wrong page.
        return System.identityHashCode(mFragments.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for a fragment no longer listed makes the pager drop its page on
        // notifyDataSetChanged; a listed one moves to its new index.
        int index = mFragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }
}
