/*
 * Only success is overridden: the raw text goes to ChoseFrag.showFoods unparsed, and failures fall
 * to OkHttpListener's own handling.
 */
package com.pelrevio.www.fragment;

import com.pelrevio.www.http.OkHttpListener;

/** Answer of the special foods request of ChoseFrag: the foods are shown. */
class ChoseActionFoodCallback extends OkHttpListener {

    final ChoseFrag fragment;

    ChoseActionFoodCallback(ChoseFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int code, String result) {
        fragment.showFoods(result);
    }
}
