/*
 * Rebuilds ChoseFrag.markets from the reply, then always asks the fragment to lay the page out for
 * whatever the list now holds.
 */
package com.pelrevio.www.fragment;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.bean.AddreInfo;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.utils.LogUtils;

/**
 * Answer of the market list of ChoseFrag: the markets are sorted into the gallery's list and the
 * page is laid out for them (an empty list shows the out-of-range content).
 */
class ChoseMarketListCallback extends OkHttpListener {

    final ChoseFrag fragment;

    ChoseMarketListCallback(ChoseFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int code, String result) {
        try {
            AddreInfo info = JSONObject.parseObject(result, AddreInfo.class);
            // Cleared only after parsing succeeds: a refusal empties the list, while an unparsable
            // reply keeps the old markets.
            fragment.markets.clear();
            if ("success".equals(info.getOp_flag()) && info.getMarkets() != null) {
                fragment.markets.addAll(fragment.sortMarkets(info));
            }
        } catch (Exception e) {
            LogUtils.i("ChoseFrag", e.toString());
        }
        // Outside the try, so it runs even after an exception.
        fragment.updateMarketView();
    }
}
