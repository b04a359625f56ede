package com.pelrevio.www.ui.me;

import android.app.Dialog;

import com.pelrevio.www.http.OkHttpListener;

/**
 * 查找好友的结果：关闭加载框，交给页面显示查到的人。
 */
class SearchFriendCallback extends OkHttpListener {

    final AddFriendActivity activity;
    final Dialog loadingDialog;

    SearchFriendCallback(AddFriendActivity activity, Dialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onFail(int code, String error) {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        super.onFail(code, error);
    }

    @Override
    public void onSuccess(int code, String response) {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        activity.parseState(response);
    }
}
