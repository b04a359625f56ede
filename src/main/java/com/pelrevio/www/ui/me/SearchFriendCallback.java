/*
 * Closes the loading dialog first, then passes the search response, unparsed, to
 * AddFriendActivity.parseState to decide what is shown.
 */
package com.pelrevio.www.ui.me;

import android.app.Dialog;

import com.pelrevio.www.http.LoadingDialogListener;

/**
 * 查找好友的结果：关闭加载框，交给页面显示查到的人。
 */
class SearchFriendCallback extends LoadingDialogListener {

    final AddFriendActivity activity;

    SearchFriendCallback(AddFriendActivity activity, Dialog loadingDialog) {
        super(loadingDialog);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String response) {
        dismiss();
        activity.parseState(response);
    }
}
