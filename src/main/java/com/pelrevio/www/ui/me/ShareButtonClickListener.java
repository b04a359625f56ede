/*
 * Asks ShareMe to show its share popup when the share button is tapped.
 */
package com.pelrevio.www.ui.me;

import android.view.View;

/**
 * 分享页的“分享”按钮：弹出分享框。
 */
class ShareButtonClickListener implements View.OnClickListener {

    final ShareMe activity;

    ShareButtonClickListener(ShareMe activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showSharePopup();
    }
}
