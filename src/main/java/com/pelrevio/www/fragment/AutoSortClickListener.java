/*
 * Reads and writes the fragment's filterPopup field, so the popup lives on the fragment, not in
 * this listener.
 */
package com.pelrevio.www.fragment;

import android.view.View;

/** "Sort" of CookMarketFrag: opens the sort popup below the filter bar. */
class AutoSortClickListener implements View.OnClickListener {

    final CookMarketFrag fragment;

    AutoSortClickListener(CookMarketFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Built on the first click and reused afterwards, so every later click shows the same
        // popup instance.
        if (fragment.filterPopup == null) {
            fragment.initFilterPopup();
        }
        fragment.filterPopup.showAsDropDown(fragment.topLayout);
    }
}
