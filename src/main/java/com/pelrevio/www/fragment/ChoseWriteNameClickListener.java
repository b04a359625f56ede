/*
 * Click handler for ChoseFrag's sign-in entry; every tap starts QianDaoActivity from the
 * fragment's host activity, with no extras and no login check.
 */
package com.pelrevio.www.fragment;

import android.content.Intent;
import android.view.View;

import com.pelrevio.www.ui.home.QianDaoActivity;

/** The sign-in entry of ChoseFrag: opens the daily sign-in screen. */
class ChoseWriteNameClickListener implements View.OnClickListener {

    final ChoseFrag fragment;

    ChoseWriteNameClickListener(ChoseFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), QianDaoActivity.class));
    }
}
