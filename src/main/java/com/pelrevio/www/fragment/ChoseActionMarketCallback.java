/*
 * The loading dialog is handed to LoadingDialogListener, which holds it for dismiss().
 */
package com.pelrevio.www.fragment;

import android.app.Dialog;

import com.pelrevio.www.http.LoadingDialogListener;

/** Answer of the flash sale request of ChoseFrag: closes the loading dialog and shows the sales. */
class ChoseActionMarketCallback extends LoadingDialogListener {

    final ChoseFrag fragment;

    ChoseActionMarketCallback(ChoseFrag fragment, Dialog loadingDialog) {
        super(loadingDialog);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int code, String result) {
        // Closed before showSeckill runs, so the dialog is gone even if showing the sales throws.
        dismiss();
        fragment.showSeckill(result);
    }
}
