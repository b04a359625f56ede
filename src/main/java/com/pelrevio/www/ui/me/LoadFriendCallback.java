/*
 * Forwards the friend's chat info response, unparsed, to DeleteFriendActivity.handleFriendInfo;
 * parsing happens there, and failures fall to OkHttpListener.
 */
package com.pelrevio.www.ui.me;

import com.pelrevio.www.http.OkHttpListener;

/**
 * 好友的融云信息：交给页面保存，并让“发消息”可以点击。
 */
class LoadFriendCallback extends OkHttpListener {

    final DeleteFriendActivity activity;

    LoadFriendCallback(DeleteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String response) {
        activity.handleFriendInfo(response);
    }
}
