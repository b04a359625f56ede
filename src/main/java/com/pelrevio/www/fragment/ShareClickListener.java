/*
 * Routes a tap on MeFrag's share item by AppSession's login flag: logged-in users reach ShareMe,
 * others LoginActivity; the flag is read at tap time, not when the listener is made.
 */
package com.pelrevio.www.fragment;

import android.content.Intent;
import android.view.View;

import com.pelrevio.www.config.AppSession;
import com.pelrevio.www.ui.me.ShareMe;
import com.pelrevio.www.ui.other.LoginActivity;

/** The share item of MeFrag: opens the share-with-friends screen, or the login first. */
class ShareClickListener implements View.OnClickListener {

    final MeFrag fragment;

    ShareClickListener(MeFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (AppSession.getAppIsLogin()) {
            fragment.startActivity(new Intent(fragment.getActivity(), ShareMe.class));
        } else {
            fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
        }
    }
}
