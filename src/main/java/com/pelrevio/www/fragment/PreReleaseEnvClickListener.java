/*
 * Passes 4 to MeFrag.huanJing on each tap; the other environment listeners pass 0, 1 and 2.
 */
package com.pelrevio.www.fragment;

import android.view.View;

/** Environment panel of MeFrag: switches the app to the pre-release server (element 4) and restarts. */
class PreReleaseEnvClickListener implements View.OnClickListener {

    final MeFrag fragment;

    PreReleaseEnvClickListener(MeFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.huanJing(4);
    }
}
