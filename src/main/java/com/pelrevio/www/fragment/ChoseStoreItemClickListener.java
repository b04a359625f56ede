/*
 * Turns a tap in ChoseFrag's store list into a ShopActivity launch, reading the store from the
 * fragment's stores list by the tapped position.
 */
package com.pelrevio.www.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelrevio.www.bean.Store;
import com.pelrevio.www.ui.home.ShopActivity;

/** Store list of ChoseFrag: a tapped store opens its shop page. */
class ChoseStoreItemClickListener implements AdapterView.OnItemClickListener {

    final ChoseFrag fragment;

    ChoseStoreItemClickListener(ChoseFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes fragment.stores directly, so a tap outside its bounds (position 5
        // with 5 stores, or a negative position) is ignored rather than throwing.
        if (position < 0 || position >= fragment.stores.size()) return;
        Store store = fragment.stores.get(position);
        Intent intent = new Intent(fragment.getActivity(), ShopActivity.class);
        intent.putExtra("storeId", store.getStore_id());
        intent.putExtra("shopName", store.getStore_name());
        intent.putExtra("areaId", store.getStore_area_id());
        fragment.startActivity(intent);
    }
}
