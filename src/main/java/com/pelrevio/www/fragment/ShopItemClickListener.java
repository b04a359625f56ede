/*
 * Opens ShopActivity for a tapped shop of CookMarketFrag's flat list, passing the store id, name
 * and area id as extras.
 */
package com.pelrevio.www.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelrevio.www.bean.MarketShop;
import com.pelrevio.www.ui.home.ShopActivity;

/** Shop list of CookMarketFrag: a tapped shop (not a market title) opens its shop page. */
class ShopItemClickListener implements AdapterView.OnItemClickListener {

    final CookMarketFrag fragment;

    ShopItemClickListener(CookMarketFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter view, so the position maps to whatever the adapter
        // returns for it.
        Object item = parent.getItemAtPosition(position);
        // Market title rows share the MarketShop type and are marked by isMarket; they, and
        // anything that is not a MarketShop, open no page.
        if (!(item instanceof MarketShop) || ((MarketShop) item).isMarket()) return;
        MarketShop shop = (MarketShop) item;
        Intent intent = new Intent(fragment.getActivity(), ShopActivity.class);
        intent.putExtra("storeId", shop.getStore_id());
        intent.putExtra("shopName", shop.getStore_name());
        intent.putExtra("areaId", shop.getStore_area_id());
        fragment.startActivity(intent);
    }
}
