package com.pelrevio.www.view.dialog;

import android.app.Activity;

/**
 * 旧版首页的新人礼包弹窗，同 {@link NewPersonDialog}。
 */
public class NewGiftDialog extends NewPersonDialog {

    public NewGiftDialog(Activity activity) {
        super(activity);
    }
}
