/*
 * Shows a confirmation dialog with a title, a body, and commit and cancel buttons that report to
 * an OkCancelListener. Both constructors store their texts and call show() immediately, so
 * creating an instance displays it. onCreate then fills the views from those fields. show sizes
 * the dialog through ResizableDialog to width 590 and content height. Any button tap dismisses
 * first and then calls the matching listener method, if a listener was given.
 */
package com.pelrevio.www.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevio.www.R;

public class OkCancelDialog extends ResizableDialog implements android.view.View.OnClickListener {

    /**
     * A null title or body hides its view. Null or empty button texts keep the layout's default
     * labels.
     */
    private String titleText, bodyText, commitText, cancelText;
    private OkCancelListener listener;
    private TextView commitButton;
    private TextView cancelButton;
    /**
     * Public, but assigned only in onCreate, so setButtonGone works only after the dialog has been
     * created.
     */
    public LinearLayout buttonLayout;

    public OkCancelDialog(Context context, String title, String body, OkCancelListener listener) {
        super(context);
        this.bodyText = body;
        this.titleText = title;
        this.listener = listener;
        // Calling show() here leads to onCreate, so every field must be assigned before this line.
        show();
    }

    public interface OkCancelListener {
        void clickOk();
        void clickcancle();
    }

    @Override
    public void onClick(View v) {
        // Dismiss runs before the callback, so the dialog is already closing when clickOk or
        // clickcancle runs.
        dismiss();
        if (v != null) {
            switch (v.getId()) {
                case R.id.tv_commit:
                    if (listener != null) {
                        listener.clickOk();
                    }
                    break;
                case R.id.tv_cancel:
                    if (listener != null) {
                        listener.clickcancle();
                    }
                    break;
                default:
                    break;

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable());

        setCancelable(true);
        setContentView(R.layout.dialog_title_body_okcancle);
        // Only null hides the title. An empty string leaves a blank but visible view.
        if (titleText == null) {
            findViewById(R.id.tv_dialog_title_body_okcancle_title).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.tv_dialog_title_body_okcancle_title)).setText(titleText);
        }

        if (bodyText == null) {
            findViewById(R.id.tv_dialog_title_body_okcancle_body).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.tv_dialog_title_body_okcancle_body)).setText(bodyText);
        }
        commitButton = (TextView) findViewById(R.id.tv_commit);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        buttonLayout = findViewById(R.id.ll_button);
        // TextUtils.isEmpty treats null and "" alike. The four-argument constructor never sets the
        // button texts, so its buttons always show the layout defaults.
        if (!TextUtils.isEmpty(commitText)) {
            commitButton.setText(commitText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
        commitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void setButtonGone() {
        buttonLayout.setVisibility(View.GONE);
    }


    /**
     * Sets the fields in the same order as the shorter constructor and then shows, so custom
     * button labels are already set when onCreate reads them.
     */
    public OkCancelDialog(Context context, String title, String body, String cancelText, String commitText, OkCancelListener listener) {
        super(context);
        this.bodyText = body;
        this.titleText = title;
        this.cancelText = cancelText;
        this.commitText = commitText;
        this.listener = listener;
        show();
    }

    @Override
    public void show() {
        // How the 590 width is interpreted is decided by ResizableDialog.show.
        super.show(590, LinearLayout.LayoutParams.WRAP_CONTENT);
    }
}
