/*
 * Starts the game screen on a click, passing the stored app cookie with "JSESSIONID=" removed as
 * the "sessionId" extra.
 */
package com.pelrevio.www.fragment;

import android.content.Intent;
import android.view.View;

import com.pelrevio.www.ui.other.GameActivity;

import app.config.AppPreferences;

/** The game entry of ChoseFrag: opens the game screen. */
class ChoseGameClickListener implements View.OnClickListener {

    final ChoseFrag fragment;

    ChoseGameClickListener(ChoseFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // replace drops every "JSESSIONID=" in the cookie, so "JSESSIONID=ab12" becomes "ab12".
        fragment.startActivity(new Intent(fragment.getActivity(), GameActivity.class)
                .putExtra("sessionId", AppPreferences.getAppCookie().replace("JSESSIONID=", "")));
    }
}
