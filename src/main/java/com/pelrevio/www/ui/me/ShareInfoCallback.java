package com.pelrevio.www.ui.me;

import android.app.Dialog;

import com.pelrevio.www.http.OkHttpListener;

/**
 * 分享内容：关闭加载框，记下分享的标题、摘要、图片与链接，然后加载分享页的网页。
 */
class ShareInfoCallback extends OkHttpListener {

    final ShareMe activity;
    final Dialog loadingDialog;

    ShareInfoCallback(ShareMe activity, Dialog loadingDialog) {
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
        activity.parseShareInfo(response);
        activity.loadShareWebPage();
    }
}
