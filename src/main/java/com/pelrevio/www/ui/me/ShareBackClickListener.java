/*
 * Finishes ShareMe when its back button is tapped, which closes the share page.
 */
package com.pelrevio.www.ui.me;

import android.view.View;

/**
 * 分享页的返回按钮：关闭页面。
 */
class ShareBackClickListener implements View.OnClickListener {

    final ShareMe activity;

    ShareBackClickListener(ShareMe activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
