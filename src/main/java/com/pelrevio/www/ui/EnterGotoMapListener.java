/*
 * Click listener starting LBSActivity from EnterActivity with the int extra "from" set to 1, the
 * same start as EnterAddressMapListener.
 */
package com.pelrevio.www.ui;

import android.content.Intent;
import android.view.View;

import com.pelrevio.www.ui.other.LBSActivity;

/** The "go to map" row of EnterActivity: opens the map address picker, LBSActivity. */
class EnterGotoMapListener implements View.OnClickListener {

    final EnterActivity activity;

    EnterGotoMapListener(EnterActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        activity.startActivity(new Intent(activity, LBSActivity.class).putExtra("from", 1));
    }
}
