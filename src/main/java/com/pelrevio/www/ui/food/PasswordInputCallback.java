/*
 * Takes the password typed into the pay-password popup, stores it on the activity and resumes
 * submission: through checkAndSubmit when the listener's needCheck is true, otherwise straight to
 * commitOrder.
 */
package com.pelrevio.www.ui.food;

import com.pelrevio.www.view.share.PayPasswordPopup;

/**
 * 密码框回调
 *
 */
class PasswordInputCallback implements PayPasswordPopup.PayPasswordCallback {

    final PasswordVerifyListener verifyListener;

    PasswordInputCallback(PasswordVerifyListener verifyListener) {
        this.verifyListener = verifyListener;
    }

    @Override
    public void onSuccess(String mimaOne) {//成功
        verifyListener.activity.cardPassword = mimaOne;
        if (verifyListener.needCheck) {
            verifyListener.activity.checkAndSubmit();
        } else {
            verifyListener.activity.commitOrder();
        }
    }

}
