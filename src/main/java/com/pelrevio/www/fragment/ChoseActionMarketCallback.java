package com.pelrevio.www.fragment;

import android.app.Dialog;

import com.pelrevio.www.http.OkHttpListener;

/** Answer of the flash sale request of ChoseFrag: closes the loading dialog and shows the sales. */
class ChoseActionMarketCallback extends OkHttpListener {

    final ChoseFrag fragment;
    final Dialog loadingDialog;

    ChoseActionMarketCallback(ChoseFrag fragment, Dialog loadingDialog) {
        this.fragment = fragment;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onFail(int code, String result) {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        super.onFail(code, result);
    }

    @Override
    public void onSuccess(int code, String result) {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        fragment.showSeckill(result);
    }
}
