/*
 * Starts ServiceList with a plain intent carrying no extras and makes no login check, so any user
 * reaches the service list.
 */
package com.pelrevio.www.fragment;

import android.content.Intent;
import android.view.View;

import com.pelrevio.www.ui.home.ServiceList;

/** The fast service entry of ChoseFrag: opens the service list. */
class ChoseFastServerClickListener implements View.OnClickListener {

    final ChoseFrag fragment;

    ChoseFastServerClickListener(ChoseFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), ServiceList.class));
    }
}
