/*
 * Submit button handler; reading and sending the input are left to Advices.submitAdvice.
 */
package com.pelrevio.www.ui.me;

import android.view.View;

/**
 * 意见页的提交按钮：提交输入的意见。
 */
class AdvicesSubmitListener implements View.OnClickListener {

    final Advices activity;

    AdvicesSubmitListener(Advices activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitAdvice();
    }
}
