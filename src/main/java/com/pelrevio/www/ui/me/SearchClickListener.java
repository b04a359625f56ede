/*
 * Runs AddFriendActivity.searchFriend when the search button is tapped; reading and checking the
 * input is left to that method.
 */
package com.pelrevio.www.ui.me;

import android.view.View;

/**
 * 添加好友页的搜索按钮：按输入的手机号查找。
 */
class SearchClickListener implements View.OnClickListener {

    final AddFriendActivity activity;

    SearchClickListener(AddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchFriend();
    }
}
