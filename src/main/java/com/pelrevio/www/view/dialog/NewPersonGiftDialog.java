package com.pelrevio.www.view.dialog;

import android.app.Activity;

/**
 * 首页的新人礼包弹窗，同 {@link NewPersonDialog}。
 */
public class NewPersonGiftDialog extends NewPersonDialog {

    public NewPersonGiftDialog(Activity activity) {
        super(activity);
    }
}
