/*
 * Closes the loading dialog, stores the reply as CookMarketFrag's marketTotal, and on success
 * rebuilds the fragment's shops list from the markets array for the adapter.
 */
package com.pelrevio.www.fragment;

import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.bean.MarketShop;
import com.pelrevio.www.bean.MarketTotal;
import com.pelrevio.www.http.LoadingDialogListener;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.StringUtils;

/**
 * Answer of CookMarketFrag's shop list: the list is rebuilt flat, a title row for each market
 * followed by its shops, in the server's order.
 */
class ShopListCallback extends LoadingDialogListener {

    final CookMarketFrag fragment;

    ShopListCallback(CookMarketFrag fragment, Dialog loadingDialog) {
        super(loadingDialog);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int code, String result) {
        dismiss();
        // marketTotal is replaced even when op_flag reports a refusal, since it is set before the
        // flag is checked.
        fragment.marketTotal = JSON.parseObject(result, MarketTotal.class);
        JSONObject json = JSON.parseObject(result);
        if (!"success".equals(json.getString("op_flag"))) {
            String info = json.getString("info");
            // On refusal the shops list and adapter are left as they were.
            CommonUtils.Toast(StringUtils.isBlank(info) ? "菜市数据加载失败!" : info);
            return;
        }
        // Cleared only after a success; two markets with 3 and 1 stores then rebuild the list as 6
        // rows: title, 3 shops, title, 1 shop.
        fragment.shops.clear();
        JSONArray markets = json.getJSONArray("markets");
        if (markets != null) {
            for (int i = 0; i < markets.size(); i++) {
                JSONObject market = markets.getJSONObject(i);
                MarketShop title = new MarketShop();
                title.setIsMarket(true);
                title.setMarket_id(market.getString("market_id"));
                title.setMarket_name(market.getString("market_name"));
                fragment.shops.add(title);
                JSONArray stores = market.getJSONArray("stores");
                // A market with no stores array still gets its title row.
                if (stores != null) {
                    for (MarketShop shop : stores.toJavaList(MarketShop.class)) {
                        // Each shop takes its market's name from the enclosing market object.
                        shop.setMarket_name(market.getString("market_name"));
                        fragment.shops.add(shop);
                    }
                }
            }
        }
        // Called once after the whole rebuild, so the adapter sees only the complete list.
        fragment.adapter.notifyDataSetChanged();
    }
}
