/*
 * Add button handler on FriendManagerActivity that starts AddFriendActivity with no extras and
 * without finishing the manager page.
 */
package com.pelrevio.www.ui.me;

import android.content.Intent;
import android.view.View;

/**
 * 好友管理页的“添加”：打开添加好友页。
 */
class FriendManagerAddClickListener implements View.OnClickListener {

    final FriendManagerActivity activity;

    FriendManagerAddClickListener(FriendManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, AddFriendActivity.class));
    }
}
