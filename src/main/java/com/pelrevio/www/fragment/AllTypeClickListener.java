/*
 * Only forwards the click; how the dropdown is built and shown is up to
 * CookMarketFrag.showDropdown.
 */
package com.pelrevio.www.fragment;

import android.view.View;

/** "All categories" of CookMarketFrag: opens the category dropdown. */
class AllTypeClickListener implements View.OnClickListener {

    final CookMarketFrag fragment;

    AllTypeClickListener(CookMarketFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showDropdown();
    }
}
