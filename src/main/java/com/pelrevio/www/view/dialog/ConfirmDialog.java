package com.pelrevio.www.view.dialog;

import android.content.Context;

/**
 * 确认对话框（一句提示、确定和取消），同 {@link CustomDialog}。
 */
public class ConfirmDialog extends CustomDialog {

    public ConfirmDialog(Context context, String message) {
        super(context, message);
    }
}
