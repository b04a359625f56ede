/*
 * Keeps the LoadDataStatus given at request time and hands it to parseList with the reply; both
 * outcomes first close the loading dialog held by LoadingDialogListener.
 */
package com.pelrevio.www.fragment;

import android.app.Dialog;

import com.pelrevio.www.bean.LoadDataStatus;
import com.pelrevio.www.http.LoadingDialogListener;

/** Answer of a store list page of ChoseFrag: the page is refreshed into or added to the list. */
class ChoseStoreListCallback extends LoadingDialogListener {

    final ChoseFrag fragment;
    final LoadDataStatus status;

    ChoseStoreListCallback(ChoseFrag fragment, Dialog loadingDialog, LoadDataStatus status) {
        super(loadingDialog);
        this.fragment = fragment;
        this.status = status;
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
        fragment.parseList(result, status);
    }
}
