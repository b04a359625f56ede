/*
 * Only forwards the click; the login check and the choice of screen are made in
 * ChoseFrag.goToAddress.
 */
package com.pelrevio.www.fragment;

import android.view.View;

/** The address row of ChoseFrag: opens the address management, or the login first. */
class ChoseAddressClickListener implements View.OnClickListener {

    final ChoseFrag fragment;

    ChoseAddressClickListener(ChoseFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goToAddress();
    }
}
