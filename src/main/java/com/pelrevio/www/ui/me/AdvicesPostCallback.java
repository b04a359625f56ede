/*
 * Handles the advice submit reply: the loading dialog is dismissed first, then
 * Advices.handleResponse decides what to show; failures use the inherited handler.
 */
package com.pelrevio.www.ui.me;

import android.app.Dialog;

import com.pelrevio.www.http.LoadingDialogListener;

/**
 * 意见提交的结果：关闭加载框，交给页面处理（成功则关闭页面）。
 */
class AdvicesPostCallback extends LoadingDialogListener {

    final Advices activity;

    AdvicesPostCallback(Advices activity, Dialog loadingDialog) {
        super(loadingDialog);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String response) {
        dismiss();
        activity.handleResponse(response);
    }
}
