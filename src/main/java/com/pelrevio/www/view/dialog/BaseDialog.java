package com.pelrevio.www.view.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 对话框基类：子类在 onCreate 里设置窗口和布局。
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }
}
