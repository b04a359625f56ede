/*
 * Both buttons close the ConfirmDialog first; only OK then goes on to foodClearall, so cancelling
 * leaves the basket untouched.
 */
package com.pelrevio.www.fragment;

import com.pelrevio.www.view.dialog.ConfirmDialog;
import com.pelrevio.www.view.dialog.CustomDialog;

/** The "clear the basket?" dialog of FoodFrag160520: OK clears every market, cancel closes. */
class ClearConfirmListener implements CustomDialog.CustomDialogListener {

    final FoodFrag160520 fragment;
    final ConfirmDialog dialog;

    ClearConfirmListener(FoodFrag160520 fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void clickOk() {
        // Dismissed before foodClearall so the dialog is gone before the clearing starts.
        dialog.dismiss();
        fragment.foodClearall();
    }

    @Override
    public void clickcancle() {
        dialog.dismiss();
    }
}
