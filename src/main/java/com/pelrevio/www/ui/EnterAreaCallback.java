/*
 * Area list listener: success closes the dialog before EnterActivity.parseAddresses runs; failure
 * uses LoadingDialogListener.onFail, which closes it and toasts.
 */
package com.pelrevio.www.ui;

import android.app.Dialog;

import com.pelrevio.www.http.LoadingDialogListener;

/**
 * Answer of the area list of EnterActivity: the areas are parsed into the screen's list and the
 * loading dialog is closed.
 */
class EnterAreaCallback extends LoadingDialogListener {

    final EnterActivity activity;

    EnterAreaCallback(EnterActivity activity, Dialog loadingDialog) {
        super(loadingDialog);
        this.activity = activity;
    }

    @Override public void onSuccess(int code, String result) {
        // onSuccess is abstract in the base, so closing the dialog here is this class's job.
        dismiss();
        activity.parseAddresses(result);
    }
}
