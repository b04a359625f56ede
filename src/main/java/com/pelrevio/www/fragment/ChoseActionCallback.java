/*
 * Passes the raw reply text, unparsed, to ChoseFrag.showActions, which does any parsing; failures
 * keep OkHttpListener's own handling.
 */
package com.pelrevio.www.fragment;

import com.pelrevio.www.http.OkHttpListener;

/** Answer of the floor activity list of ChoseFrag: the floors are shown. */
class ChoseActionCallback extends OkHttpListener {

    final ChoseFrag fragment;

    ChoseActionCallback(ChoseFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int code, String result) {
        fragment.showActions(result);
    }
}
