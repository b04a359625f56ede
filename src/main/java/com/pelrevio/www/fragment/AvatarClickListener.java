/*
 * Decides anew on each click, so a login made elsewhere changes the action at once.
 */
package com.pelrevio.www.fragment;

import android.content.Intent;
import android.view.View;

import com.pelrevio.www.config.AppSession;
import com.pelrevio.www.ui.other.LoginActivity;

/** The avatar of MeFrag: a logged-in user picks a new avatar, anyone else logs in first. */
class AvatarClickListener implements View.OnClickListener {

    final MeFrag fragment;

    AvatarClickListener(MeFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Checks only the login flag, not the cookie as AppSession.isLogin does, so a flagged user
        // with no cookie still gets the avatar dialog.
        if (AppSession.getAppIsLogin()) {
            fragment.showAvatarDialog();
        } else {
            fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
        }
    }
}
