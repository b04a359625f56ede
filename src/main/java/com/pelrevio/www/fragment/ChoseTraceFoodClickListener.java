/*
 * Click handler ChoseFrag attaches to its traceable food entry; each tap starts the Trace activity
 * from the fragment's host activity, with no extras.
 */
package com.pelrevio.www.fragment;

import android.content.Intent;
import android.view.View;

import com.pelrevio.www.ui.home.Trace;

/** The traceable food entry of ChoseFrag: opens the trace screen. */
class ChoseTraceFoodClickListener implements View.OnClickListener {

    final ChoseFrag fragment;

    ChoseTraceFoodClickListener(ChoseFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), Trace.class));
    }
}
