/*
 * Starts MipcaActivityCapture with a plain intent, no extras and no request code, so no scan
 * result is delivered back to ChoseFrag.
 */
package com.pelrevio.www.fragment;

import android.content.Intent;
import android.view.View;

import com.pelrevio.www.ui.home.MipcaActivityCapture;

/** The code icon of ChoseFrag: opens the code scanner. */
class ChoseCodeClickListener implements View.OnClickListener {

    final ChoseFrag fragment;

    ChoseCodeClickListener(ChoseFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), MipcaActivityCapture.class));
    }
}
