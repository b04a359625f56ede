/*
 * Keeps the LoadDataStatus of the request so handleResult receives it with the reply; the loading
 * dialog is closed on both outcomes.
 */
package com.pelrevio.www.fragment;

import android.app.Dialog;

import com.pelrevio.www.bean.LoadDataStatus;
import com.pelrevio.www.http.LoadingDialogListener;

/** Answer of a page of MyIntegraFragmenttwo's integral log: closes the loading dialog and shows the page. */
class IntegralLoadCallback extends LoadingDialogListener {

    final MyIntegraFragmenttwo fragment;
    final LoadDataStatus state;

    IntegralLoadCallback(MyIntegraFragmenttwo fragment, Dialog loadingDialog, LoadDataStatus state) {
        super(loadingDialog);
        this.fragment = fragment;
        this.state = state;
    }

    @Override
    public void onFail(int code, String result) {
        dismiss();
        // A failed page also ends the fragment's refresh state before the base class reports the
        // failure.
        fragment.stopRefreshing();
        super.onFail(code, result);
    }

    @Override
    public void onSuccess(int code, String result) {
        dismiss();
        fragment.handleResult(result, state);
    }
}
