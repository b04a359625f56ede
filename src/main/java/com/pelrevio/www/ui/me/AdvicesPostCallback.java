package com.pelrevio.www.ui.me;

import android.app.Dialog;

import com.pelrevio.www.http.OkHttpListener;

/**
 * 意见提交的结果：关闭加载框，交给页面处理（成功则关闭页面）。
 */
class AdvicesPostCallback extends OkHttpListener {

    final Advices activity;
    final Dialog loadingDialog;

    AdvicesPostCallback(Advices activity, Dialog loadingDialog) {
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
        activity.handleResponse(response);
    }
}
