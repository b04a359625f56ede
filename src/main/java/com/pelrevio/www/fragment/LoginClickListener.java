/*
 * Click handler for MeFrag's login hint; each tap starts LoginActivity from the fragment's host
 * activity, with no extras and no login check.
 */
package com.pelrevio.www.fragment;

import android.content.Intent;
import android.view.View;

import com.pelrevio.www.ui.other.LoginActivity;

/** The login hint of MeFrag: opens the login screen. */
class LoginClickListener implements View.OnClickListener {

    final MeFrag fragment;

    LoginClickListener(MeFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
    }
}
