/*
 * Back button handler for Advices; it finishes the activity without setting a result.
 */
package com.pelrevio.www.ui.me;

import android.view.View;

/**
 * 意见页的返回按钮：关闭页面。
 */
class AdvicesBackListener implements View.OnClickListener {

    final Advices activity;

    AdvicesBackListener(Advices activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
