/*
 * Shows a message with a single OK button. Both constructors show the dialog at once, so onCreate
 * finds the message and the optional listener already set. Tapping OK dismisses first and then
 * calls clickOk when a listener was given.
 */
package com.pelrevio.www.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelrevio.www.R;

public class MessageDialog extends ResizableDialog {
    private String message;
    private OnConfirmListener listener;

    public MessageDialog(Context context, String message) {
        super(context);
        this.message = message;
        this.show();
    }

    public MessageDialog(Context context, String message, OnConfirmListener listener) {
        super(context);
        this.message = message;
        this.listener = listener;
        this.show();
    }

    public interface OnConfirmListener {
        public void clickOk();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable());
        setCancelable(true);
        setContentView(R.layout.dialog_body_ok);
        ((TextView) findViewById(R.id.tv_dialog_body_ok_body)).setText(message);
        findViewById(R.id.tv_dialog_body_ok_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the dialog is already closing when clickOk
                // runs.
                dismiss();
                if (listener != null) {
                    listener.clickOk();
                }
            }
        });
    }

    @Override
    public void show() {
        // Every show passes the fixed 590 and -2 to ResizableDialog.show.
        super.show(590, -2);
    }
}
