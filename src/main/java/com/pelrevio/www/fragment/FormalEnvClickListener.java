/*
 * Passes 2 to MeFrag.huanJing on each tap, as its dev, test and pre-release siblings pass their
 * own numbers.
 */
package com.pelrevio.www.fragment;

import android.view.View;

/** Environment panel of MeFrag: switches the app to the production server (element 2) and restarts. */
class FormalEnvClickListener implements View.OnClickListener {

    final MeFrag fragment;

    FormalEnvClickListener(MeFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.huanJing(2);
    }
}
