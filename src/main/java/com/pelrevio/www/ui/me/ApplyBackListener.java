/*
 * Back button handler for AddApplyActivity; it finishes the activity without setting a result.
 */
package com.pelrevio.www.ui.me;

import android.view.View;

/**
 * 好友申请页的返回按钮：关闭页面。
 */
class ApplyBackListener implements View.OnClickListener {

    final AddApplyActivity activity;

    ApplyBackListener(AddApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
