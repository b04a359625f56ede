/*
 * Chooses the target screen from AppSession.getAppIsLogin on each click and starts it from
 * CookBarWebActivity, so logging in later changes where the row leads.
 */
package com.pelrevio.www.ui.cookbar;

import android.content.Intent;
import android.view.View;

import com.pelrevio.www.config.AppSession;
import com.pelrevio.www.ui.me.MangeAddressActivity;
import com.pelrevio.www.ui.other.LoginActivity;

/**
 * The delivery address row of CookBarWebActivity: a logged-in user goes to the address
 * management, anyone else to the login screen first.
 */
class AddressClickListener implements View.OnClickListener {

    final CookBarWebActivity activity;

    AddressClickListener(CookBarWebActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        Intent intent;
        if (AppSession.getAppIsLogin()) {
            intent = new Intent(activity, MangeAddressActivity.class);
        } else {
            intent = new Intent(activity, LoginActivity.class);
        }
        // Both targets get the string extra "from" = "home", so the login screen receives the same
        // extra as the address screen.
        intent.putExtra("from", "home");
        activity.startActivity(intent);
    }
}
