/*
 * Reads the chosen market from ChoseFrag.markets, the same list ChoseMarketListCallback fills, so
 * positions refer to that list.
 */
package com.pelrevio.www.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.pelrevio.www.bean.LoadDataStatus;

/** Market gallery of ChoseFrag: the chosen market's name is shown and its stores are loaded. */
class ChoseMarketSelectedListener implements AdapterView.OnItemSelectedListener {

    final ChoseFrag fragment;

    ChoseMarketSelectedListener(ChoseFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside the current list are ignored and change nothing.
        if (position < 0 || position >= fragment.markets.size()) return;
        fragment.marketId = fragment.markets.get(position).getMarket_id();
        fragment.selectedMarketName.setText(fragment.markets.get(position).getMarket_name());
        // Paging restarts at page 1 for the newly chosen market before its list is requested.
        fragment.currentPage = 1;
        fragment.loadList(1, LoadDataStatus.RESRESH);
    }

    /**
     * When nothing is selected, the last marketId and name stay as they were.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
