/*
 * Handles taps on Tangram cells by turning the cell's string type into a numeric skip code and
 * navigating for a few of those codes only. The constructor turns on the optimized mode of
 * SimpleClickSupport. defaultClick reads the cell's "data" JSON object and passes it, with the
 * view's context, to TangramUtils.skipByJsonObject when the type is "img" or "goodsVerticalOne".
 */
package com.pelrevio.www.ui;

import android.view.View;

import com.pelrevio.www.tangram.TangramUtils;
import com.pelrevio.www.utils.Logger;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.support.SimpleClickSupport;

import org.json.JSONObject;

public class TangramCellClick extends SimpleClickSupport {
    public TangramCellClick() {
        // Set once at construction, so every instance runs in the optimized mode of
        // SimpleClickSupport.
        setOptimizedMode(true);
    }

    @Override
    public void defaultClick(View view, BaseCell cell, int type) {
        super.defaultClick(view, cell, type);
        String stringType = cell.stringType;
        // The data object is read before the type is checked, so it is fetched even for types that
        // never navigate.
        JSONObject data = cell.optJsonObjectParam("data");
        Logger.i("type" + stringType);
        // The value -1 remains for any type not listed below, and no case of the second switch
        // matches it, so such taps only log the type.
        int skipType = -1;
        switch (stringType) {
            case "img":
                skipType = 0;
                break;
            case "banner":
                skipType = 1;
                break;
            case "marketBar":
                skipType = 2;
                break;
            case "starStoreHeader":
                skipType = 3;
                break;
            case "starStore":
                skipType = 4;
                break;
            case "channel":
                skipType = 5;
                break;
            case "imgScroll":
                skipType = 6;
                break;
            case "goodsVertical":
                skipType = 7;
                break;
            case "goodsHorizontal":
                skipType = 8;
                break;
            case "spikeContent":
                skipType = 9;
                break;
            case "spikeHeader":
                skipType = 10;
                break;
            case "dishesContent":
                skipType = 11;
                break;
            case "dishesHeader":
                skipType = 12;
                break;
            case "xheader":
                skipType = 13;
                break;
            case "singleProductGoodsHeader":
                skipType = 14;
                break;
            case "singleGoods":
                skipType = 15;
                break;
            case "goodsVerticalOne":
                skipType = 16;
                break;
        }
        // Only codes 0 (img) and 16 (goodsVerticalOne) act. Codes 1 to 15 are assigned but take no
        // action. For example, a "banner" tap sets 1 and leaves the page unchanged.
        switch (skipType) {
            case 0:
                TangramUtils.skipByJsonObject(view.getContext(), data);
                break;
            case 16:
                TangramUtils.skipByJsonObject(view.getContext(), data);
                break;

        }

    }
}
