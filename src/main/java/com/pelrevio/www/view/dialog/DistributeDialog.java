/*
 * Shows a fixed-layout popup with a close image and a choose-goods text, both handled by this
 * class's onClick. onClick reports the choice to a DistributeListener and then dismisses. The
 * listener must be set through setDismissLisner before either view is tapped, because onClick
 * calls it without a null check. show stretches the window to the full parent width, with content
 * height, and centres it.
 */
package com.pelrevio.www.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevio.www.R;

public class DistributeDialog extends Dialog implements android.view.View.OnClickListener {
    DistributeListener listener;
    private String titleText, bodyText;

    public DistributeDialog(Activity activity) {
        super(activity);
        this.titleText = titleText;
        this.bodyText = bodyText;
    }

    // 监听接口
    public interface DistributeListener {
        /**
         * Called when the youpindialog_quxuangou text is tapped, just before the dialog dismisses.
         */
        void onQuXuanGou();
        void onClickClose();
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss, so the dialog is still showing while the callback
        // executes. Taps on any other view id are ignored.
        if(v != null){
            switch (v.getId()) {
                case R.id.youpindialog_quxuangou:
                    listener.onQuXuanGou();
                    dismiss();
                    break;
                case R.id.youpindialog_close_img:
                    listener.onClickClose();
                    dismiss();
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
        setCancelable(true);
        setContentView(R.layout.dialog_showdistribute_youpin);
        ((ImageView) findViewById(R.id.youpindialog_close_img)).setOnClickListener(this);
        ((TextView) findViewById(R.id.youpindialog_quxuangou)).setOnClickListener(this);
    }

    public void setDismissLisner(DistributeListener dismissLisner) {
        this.listener = dismissLisner;
    }

    @Override
    public void show() {
        // The window attributes are edited after super.show(), so the width and height set here
        // apply to the window once it has been shown.
        super.show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams ll = getWindow().getAttributes();
        ll.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // MATCH_PARENT width together with the empty ColorDrawable background lets the layout span
        // the screen width.
        ll.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(ll);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
    }
}
