/*
 * Finishes the Integral activity when its back button is tapped, which closes the page.
 */
package com.pelrevio.www.ui.me;

import android.view.View;

/**
 * 积分页的返回按钮：关闭页面。
 */
class IntegralBackClickListener implements View.OnClickListener {

    final Integral activity;

    IntegralBackClickListener(Integral activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
