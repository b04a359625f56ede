/*
 * Confirm/cancel alert dialog built on a custom layout. Callers set the texts and the listener
 * through builder before showing it. onCreate then inflates the layout, finds the views and runs
 * initData, which fills them and wires the buttons so that each calls the listener with an empty
 * string and then dismisses the dialog.
 */
package cn.lorrolor.utils.common;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.res.drawable.ResId;
import app.res.drawable.ResLayout;

public class XNGeneralDialog extends AlertDialog {
    private String content;
    private String confirmString;
    private String cancelString;

    private OnCustomDialogListener _customDialogListener;
    private TextView tv_etName;
    private TextView tv_toconfirm;
    private TextView tv_tocancel;
    private View line1;

    public XNGeneralDialog(Context context) {
        super(context);
    }

    public XNGeneralDialog(Context context, int theme) {
        super(context, theme);
    }

    private void initData() {
        // The cancel button and the line1 divider appear only when both a listener and non-empty
        // cancel text were given. Otherwise both are hidden, leaving a single-button dialog.
        if (_customDialogListener != null && !TextUtils.isEmpty(cancelString)) {
            tv_tocancel.setVisibility(View.VISIBLE);
            tv_tocancel.setText(cancelString);
            tv_tocancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (_customDialogListener != null) {
                        _customDialogListener.back("");
                    }
                    //关闭窗口
                    dismiss();
                }
            });
        } else {
            tv_tocancel.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        }

        // Empty content or confirm text leaves the layout's own text in place. With an empty
        // confirmString, the confirm button also gets no click listener.
        if (tv_etName != null && !TextUtils.isEmpty(content)) {
            tv_etName.setText(content);
        }
        if (tv_toconfirm != null && !TextUtils.isEmpty(confirmString)) {
            tv_toconfirm.setText(confirmString);

            tv_toconfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (_customDialogListener != null) {
                        _customDialogListener.confirm("");
                    }
                    //关闭窗口
                    dismiss();
                }
            });
        }

    }

    /**
     * The texts and listener go on this instance, while the cancelable flags go on the dialog
     * argument, so callers pass the dialog they call it on, e.g. d.builder(d, ...). It must run
     * before show, because onCreate reads these fields.
     */
    public XNGeneralDialog builder(XNGeneralDialog dialog, String content, String confirmString, String cancelString, OnCustomDialogListener customDialogListener) {
        this._customDialogListener = customDialogListener;
        // Neither a back press nor a touch outside closes the dialog; only its buttons do.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        this.content = content;
        this.confirmString = confirmString;
        this.cancelString = cancelString;
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResLayout.nt_general_dialog);
        tv_etName = (TextView) findViewById(ResId.tv_contents);
        tv_toconfirm = (TextView) findViewById(ResId.tv_toconfirm);
        tv_tocancel = (TextView) findViewById(ResId.tv_tocancel);
        line1 = (View) findViewById(ResId.line1);
        initData();
    }

    public interface OnCustomDialogListener {

        //按确定按钮时会回调此方法
        public void confirm(String content);

        //点击取消按钮仅当前Dialog消失,自己实现
        public void back(String content);
    }

}
