package com.pelrevio.www.fragment;

import android.app.Dialog;

import com.pelrevio.www.bean.LoadDataStatus;
import com.pelrevio.www.http.OkHttpListener;

/** Answer of a store list page of ChoseFrag: the page is refreshed into or added to the list. */
class ChoseStoreListCallback extends OkHttpListener {

    final ChoseFrag fragment;
    final Dialog loadingDialog;
    final LoadDataStatus status;

    ChoseStoreListCallback(ChoseFrag fragment, Dialog loadingDialog, LoadDataStatus status) {
        this.fragment = fragment;
        this.loadingDialog = loadingDialog;
        this.status = status;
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
        fragment.parseList(result, status);
    }
}
