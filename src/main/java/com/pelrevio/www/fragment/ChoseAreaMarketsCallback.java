package com.pelrevio.www.fragment;

import android.app.Dialog;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.bean.AddressFive;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.utils.LogUtils;

/** Answer of the markets near the default address in ChoseFrag: they fill the address popup. */
class ChoseAreaMarketsCallback extends OkHttpListener {

    final ChoseFrag fragment;
    final Dialog loadingDialog;

    ChoseAreaMarketsCallback(ChoseFrag fragment, Dialog loadingDialog) {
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
        try {
            AddressFive address = JSONObject.parseObject(result, AddressFive.class);
            if ("success".equals(address.getOp_flag())) {
                fragment.showAddressFive(address);
            }
        } catch (Exception e) {
            LogUtils.i("ChoseFrag", e.toString());
        }
    }
}
