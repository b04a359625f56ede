/*
 * Picks the screen from the stored login flag alone, without the cookie check that
 * AppSession.isLogin adds.
 */
package com.pelrevio.www.fragment;

import android.content.Intent;
import android.view.View;

import com.pelrevio.www.ui.me.MangeAddressActivity;
import com.pelrevio.www.ui.other.LoginActivity;

import app.config.AppPreferences;

/** The address row of CookMarketFrag: opens the address management, or the login first. */
class AddressClickListener implements View.OnClickListener {

    final CookMarketFrag fragment;

    AddressClickListener(CookMarketFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        if (AppPreferences.getAppIsLogin()) {
            intent = new Intent(fragment.getActivity(), MangeAddressActivity.class);
        } else {
            intent = new Intent(fragment.getActivity(), LoginActivity.class);
        }
        // Both targets get "from"="home", so the login screen receives the same origin marker as
        // the address screen.
        intent.putExtra("from", "home");
        fragment.startActivity(intent);
    }
}
