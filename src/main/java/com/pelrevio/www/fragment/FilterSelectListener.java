/*
 * Copies the chosen orderBy and orderType into CookMarketFrag, then closes the sort popup and
 * calls loadShops; the fields are set first so they are in place when loadShops runs.
 */
package com.pelrevio.www.fragment;

import com.pelrevio.www.view.popup.FilterPopup;

/** A sort order picked in CookMarketFrag's sort popup: the shops are reloaded in that order. */
class FilterSelectListener implements FilterPopup.FilterListener {

    final CookMarketFrag fragment;

    FilterSelectListener(CookMarketFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFilter(String orderBy, String orderType) {
        fragment.orderBy = orderBy;
        fragment.orderType = orderType;
        fragment.filterPopup.dismiss();
        fragment.loadShops();
    }
}
