/*
 * Back button handler for AddFriendActivity; it finishes the activity without setting a result.
 */
package com.pelrevio.www.ui.me;

import android.view.View;

/**
 * 添加好友页的返回按钮：关闭页面。
 */
class AddFriendBackListener implements View.OnClickListener {

    final AddFriendActivity activity;

    AddFriendBackListener(AddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
