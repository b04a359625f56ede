/*
 * Closes the loading dialog first, then parses the reply into an AddressFive and passes it on only
 * when the server reports success.
 */
package com.pelrevio.www.fragment;

import android.app.Dialog;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.bean.AddressFive;
import com.pelrevio.www.http.LoadingDialogListener;
import com.pelrevio.www.utils.LogUtils;

/** Answer of the markets near the default address in ChoseFrag: they fill the address popup. */
class ChoseAreaMarketsCallback extends LoadingDialogListener {

    final ChoseFrag fragment;

    ChoseAreaMarketsCallback(ChoseFrag fragment, Dialog loadingDialog) {
        super(loadingDialog);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int code, String result) {
        // Closing comes first so the dialog goes away even when parsing fails.
        dismiss();
        try {
            AddressFive address = JSONObject.parseObject(result, AddressFive.class);
            // A refused reply shows nothing and leaves the popup untouched.
            if ("success".equals(address.getOp_flag())) {
                fragment.showAddressFive(address);
            }
        } catch (Exception e) {
            LogUtils.i("ChoseFrag", e.toString());
        }
    }
}
