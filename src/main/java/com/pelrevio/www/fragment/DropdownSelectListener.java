/*
 * Sets CookMarketFrag's scId and category label from the pick, closes the dropdown when there is
 * one, and only then calls loadShops.
 */
package com.pelrevio.www.fragment;

import com.pelrevio.www.view.share.CategoryPopup;

/** A category picked in CookMarketFrag's dropdown: the shops are reloaded for it. */
class DropdownSelectListener implements CategoryPopup.ItemClickListener {

    final CookMarketFrag fragment;

    DropdownSelectListener(CookMarketFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void itemtClick(String storeCategory, String name) {
        fragment.scId = storeCategory;
        fragment.allTypeView.setText(name);
        // The popup reference may be null, so it is only dismissed when present.
        if (fragment.dropdownPopup != null) {
            fragment.dropdownPopup.dismiss();
        }
        fragment.loadShops();
    }
}
