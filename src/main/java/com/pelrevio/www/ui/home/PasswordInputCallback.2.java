package com.pelrevio.www.ui.home;

import com.pelrevio.www.view.share.PayPasswordPopup;

/**
 * Takes the entered password, stores it as cardPassword, and then submits with the SMS code given
 * to the check.
 */
class PasswordInputCallback implements PayPasswordPopup.PayPasswordCallback {
    final PasswordCheckListener listener;

    PasswordInputCallback(PasswordCheckListener passwordCheckListener) {
        this.listener = passwordCheckListener;
    }

    @Override
    public void onSuccess(String str) {
        PasswordCheckListener passwordCheckListener = this.listener;
        passwordCheckListener.activity.cardPassword = str;
        PasswordCheckListener passwordCheckListener2 = this.listener;
        passwordCheckListener2.activity.submitOrder(passwordCheckListener2.code);
    }
}
