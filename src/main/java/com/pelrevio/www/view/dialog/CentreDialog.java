package com.pelrevio.www.view.dialog;

import android.app.Dialog;
import android.content.Context;

import com.pelrevio.www.R;

/**
 * 屏幕居中的对话框（DialogCentre 主题）。
 */
public class CentreDialog extends Dialog {

    public CentreDialog(Context context) {
        super(context, R.style.DialogCentre);
    }

    public CentreDialog(Context context, int theme) {
        super(context, theme);
    }
}
