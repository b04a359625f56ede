/*
 * Back button handler for FriendContactsActivity; it finishes the activity without setting a
 * result.
 */
package com.pelrevio.www.ui.me;

import android.view.View;

/**
 * 通讯录好友页的返回按钮：关闭页面。
 */
class FriendContactsBackClickListener implements View.OnClickListener {

    final FriendContactsActivity activity;

    FriendContactsBackClickListener(FriendContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
