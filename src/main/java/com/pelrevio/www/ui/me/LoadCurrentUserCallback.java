/*
 * Passes the current user's chat info response straight to DeleteFriendActivity.addUserInfo;
 * failures get only OkHttpListener's default handling, with no prompt added here.
 */
package com.pelrevio.www.ui.me;

import com.pelrevio.www.http.OkHttpListener;

/**
 * 当前用户的融云信息：加入页面的用户列表，失败时不提示。
 */
class LoadCurrentUserCallback extends OkHttpListener {

    final DeleteFriendActivity activity;

    LoadCurrentUserCallback(DeleteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String response) {
        activity.addUserInfo(response);
    }
}
