/*
 * Stores the card password typed into the popup on the activity, then submits the order with the
 * code the listener carried.
 */
package com.pelrevio.www.ui.home;

import com.pelrevio.www.view.share.PayPasswordPopup;

class PasswordInputCallback implements PayPasswordPopup.PayPasswordCallback {
    final PasswordCheckListener listener;

    PasswordInputCallback(PasswordCheckListener listener) {
        this.listener = listener;
    }

    @Override public void onSuccess(String mPassWord) {
        listener.activity.cardPassword = mPassWord;// 卡密码
        listener.activity.submitOrder(listener.password);
    }
}
