/*
 * Back button handler for SelectGoods; it finishes the activity without setting a result.
 */
package com.pelrevio.www.ui.me;

import android.view.View;

/**
 * 选择商品页的返回按钮：关闭页面。
 */
class BackClickListener implements View.OnClickListener {

    final SelectGoods activity;

    BackClickListener(SelectGoods activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
