/*
 * Finishes the IntegralRule activity when its back button is tapped, which returns to the screen
 * beneath it.
 */
package com.pelrevio.www.ui.me;

import android.view.View;

/**
 * 积分规则页的返回按钮：关闭页面。
 */
class IntegralRuleBackClickListener implements View.OnClickListener {

    final IntegralRule activity;

    IntegralRuleBackClickListener(IntegralRule activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
