/*
 * Closes the loading dialog, parses the share info, then loads the share web page; parsing comes
 * first, so the share fields are set before the page load starts.
 */
package com.pelrevio.www.ui.me;

import android.app.Dialog;

import com.pelrevio.www.http.LoadingDialogListener;

/**
 * 分享内容：关闭加载框，记下分享的标题、摘要、图片与链接，然后加载分享页的网页。
 */
class ShareInfoCallback extends LoadingDialogListener {

    final ShareMe activity;

    ShareInfoCallback(ShareMe activity, Dialog loadingDialog) {
        super(loadingDialog);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String response) {
        dismiss();
        activity.parseShareInfo(response);
        activity.loadShareWebPage();
    }
}
