/*
 * Finishes SetActivity when its back button is tapped, which closes the settings page.
 */
package com.pelrevio.www.ui.me;

import android.view.View;

/**
 * 设置页的返回按钮：关闭页面。
 */
class SetBackClickListener implements View.OnClickListener {

    final SetActivity activity;

    SetBackClickListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
