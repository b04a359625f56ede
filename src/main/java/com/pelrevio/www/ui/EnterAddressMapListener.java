/*
 * Click listener holding its EnterActivity and starting LBSActivity from it with the int extra
 * "from" set to 1; EnterGotoMapListener starts the same screen the same way.
 */
package com.pelrevio.www.ui;

import android.content.Intent;
import android.view.View;

import com.pelrevio.www.ui.other.LBSActivity;

/** The map address text of EnterActivity: opens the map address picker, LBSActivity. */
class EnterAddressMapListener implements View.OnClickListener {

    final EnterActivity activity;

    EnterAddressMapListener(EnterActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        activity.startActivity(new Intent(activity, LBSActivity.class).putExtra("from", 1));
    }
}
