/*
 * Back button handler for DeleteFriendActivity; it finishes the activity without setting a result.
 */
package com.pelrevio.www.ui.me;

import android.view.View;

/**
 * 好友主页的返回按钮：关闭页面。
 */
class DeleteBackListener implements View.OnClickListener {

    final DeleteFriendActivity activity;

    DeleteBackListener(DeleteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
