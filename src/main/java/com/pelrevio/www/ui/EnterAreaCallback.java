package com.pelrevio.www.ui;

import android.app.Dialog;

import com.pelrevio.www.http.OkHttpListener;

/**
 * Answer of the area list of EnterActivity: the areas are parsed into the screen's list and the
 * loading dialog is closed.
 */
class EnterAreaCallback extends OkHttpListener {

    final EnterActivity activity;
    final Dialog loadingDialog;

    EnterAreaCallback(EnterActivity activity, Dialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override public void onSuccess(int code, String result) {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        activity.parseAddresses(result);
    }

    @Override public void onFail(int code, String result) {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        super.onFail(code, result);
    }
}
