/*
 * Holds its EnterActivity and finishes it on any click of the view it is set on.
 */
package com.pelrevio.www.ui;

import android.view.View;

/** Back arrow of EnterActivity: closes the screen. */
class EnterBackListener implements View.OnClickListener {

    final EnterActivity activity;

    EnterBackListener(EnterActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        activity.finish();
    }
}
