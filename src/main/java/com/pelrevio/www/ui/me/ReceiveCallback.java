package com.pelrevio.www.ui.me;

import android.app.Dialog;

import com.pelrevio.www.http.OkHttpListener;

/**
 * 提交部分收货的结果：关闭加载框，交给页面显示退款的二维码信息。
 */
class ReceiveCallback extends OkHttpListener {

    final SelectGoods activity;
    final Dialog loadingDialog;

    ReceiveCallback(SelectGoods activity, Dialog loadingDialog) {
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
        activity.handleGoodsInfo(response);
    }
}
