/*
 * Passes the basket reply text to FoodFrag160520.parseFoodList; on failure the base class reports
 * first, then load type 1 is set on the progress view.
 */
package com.pelrevio.www.fragment;

import com.pelrevio.www.http.OkHttpListener;

/** Answer of FoodFrag160520's basket request: the markets are shown, a failure shows the reload state. */
class FoodListCallback extends OkHttpListener {

    final FoodFrag160520 fragment;

    FoodListCallback(FoodFrag160520 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFail(int code, String result) {
        super.onFail(code, result);
        fragment.loadProgress.setLoadType(1);
    }

    @Override
    public void onSuccess(int code, String result) {
        fragment.parseFoodList(result);
    }
}
