/*
 * Submit handler for AddApplyActivity that reads applyEdit, trims it and passes it to httpApply.
 */
package com.pelrevio.www.ui.me;

import android.view.View;

import com.pelrevio.www.utils.ViewUtils;

/**
 * 好友申请页的提交按钮：把填写的验证信息随申请发出（快速重复点击只发一次）。
 */
class ApplyClickListener implements View.OnClickListener {

    final AddApplyActivity activity;

    ApplyClickListener(AddApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clicks that ViewUtils.isFastClick reports as too quick are dropped without any message.
        if (!ViewUtils.isFastClick()) {
            activity.httpApply(activity.applyEdit.getText().toString().trim());
        }
    }
}
