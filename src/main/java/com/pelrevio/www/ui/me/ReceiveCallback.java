/*
 * Closes the loading dialog, then passes the partial-receipt response, unparsed, to
 * SelectGoods.handleGoodsInfo; failures are left to LoadingDialogListener's own handling.
 */
package com.pelrevio.www.ui.me;

import android.app.Dialog;

import com.pelrevio.www.http.LoadingDialogListener;

/**
 * 提交部分收货的结果：关闭加载框，交给页面显示退款的二维码信息。
 */
class ReceiveCallback extends LoadingDialogListener {

    final SelectGoods activity;

    ReceiveCallback(SelectGoods activity, Dialog loadingDialog) {
        super(loadingDialog);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String response) {
        dismiss();
        activity.handleGoodsInfo(response);
    }
}
