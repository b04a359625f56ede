package com.pelrevio.www.fragment;

import android.app.Dialog;

import com.pelrevio.www.bean.LoadDataStatus;
import com.pelrevio.www.http.OkHttpListener;

/** Answer of a page of MyIntegraFragmenttwo's integral log: closes the loading dialog and shows the page. */
class IntegralLoadCallback extends OkHttpListener {

    final MyIntegraFragmenttwo fragment;
    final Dialog loadingDialog;
    final LoadDataStatus state;

    IntegralLoadCallback(MyIntegraFragmenttwo fragment, Dialog loadingDialog, LoadDataStatus state) {
        this.fragment = fragment;
        this.loadingDialog = loadingDialog;
        this.state = state;
    }

    @Override
    public void onFail(int code, String result) {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        fragment.stopRefreshing();
        super.onFail(code, result);
    }

    @Override
    public void onSuccess(int code, String result) {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        fragment.handleResult(result, state);
    }
}
