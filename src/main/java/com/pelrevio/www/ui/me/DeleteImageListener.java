/*
 * Toggles deleteText on DeleteFriendActivity between VISIBLE and GONE. Any other state, such as
 * INVISIBLE, counts as hidden and becomes VISIBLE.
 */
package com.pelrevio.www.ui.me;

import android.view.View;

/**
 * 好友主页右上角的按钮：显示或收起“删除好友”。
 */
class DeleteImageListener implements View.OnClickListener {

    final DeleteFriendActivity activity;

    DeleteImageListener(DeleteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deleteText.setVisibility(
                activity.deleteText.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
