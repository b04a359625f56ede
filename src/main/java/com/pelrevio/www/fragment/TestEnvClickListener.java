/*
 * Passes 1 to MeFrag.huanJing on each tap; the sibling environment listeners pass 0, 2 and 4.
 */
package com.pelrevio.www.fragment;

import android.view.View;

/** Environment panel of MeFrag: switches the app to the test server (element 1) and restarts. */
class TestEnvClickListener implements View.OnClickListener {

    final MeFrag fragment;

    TestEnvClickListener(MeFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.huanJing(1);
    }
}
