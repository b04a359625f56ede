/*
 * Passes 0 to MeFrag.huanJing on each tap; the sibling environment listeners differ only in the
 * number they pass.
 */
package com.pelrevio.www.fragment;

import android.view.View;

/** Environment panel of MeFrag: switches the app to the development server (element 0) and restarts. */
class DevEnvClickListener implements View.OnClickListener {

    final MeFrag fragment;

    DevEnvClickListener(MeFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.huanJing(0);
    }
}
