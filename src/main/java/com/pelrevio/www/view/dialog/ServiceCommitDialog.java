/*
 * Confirmation dialog that shows a submitted service request with its time, name, phone, issue
 * text and expected contact time, and offers commit and cancel buttons. It is not cancelable, so
 * back presses do not close it and only the buttons do. Commit calls the listener and then
 * dismisses, while cancel only dismisses. The constructors do not show it, so the caller calls
 * show, which passes a fixed size to the base class.
 */
package com.pelrevio.www.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.ServiceBean;
import com.pelrevio.www.utils.StringUtils;

public class ServiceCommitDialog extends ResizableDialog {
    private Context context;

    /**
     * Leaves serviceBean null, so the package-private field must be assigned before the dialog is
     * created, because bindData reads it.
     */
    public ServiceCommitDialog(Context context, int theme) {
        super(context, theme);
    }

    public ServiceCommitDialog(Context context, ServiceBean serviceBean) {
        super(context);
        this.serviceBean = serviceBean;
    }

    ServiceBean serviceBean;
    private TextView timeText;
    private TextView nameText;
    private TextView phoneText;
    private TextView contentText;
    private TextView commitButton;
    private TextView cancelButton;
    private TextView callTimeText;

    public interface OnServiceCommitListener {
        void commitOk();
    }

    private OnServiceCommitListener commitListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable());
        setCancelable(false);
        setContentView(R.layout.service_dialog_view);
        timeText = (TextView) findViewById(R.id.tv_commit_time);
        phoneText = (TextView) findViewById(R.id.tv_commit_phone);
        nameText = (TextView) findViewById(R.id.tv_commit_name);
        contentText = (TextView) findViewById(R.id.tv_commit_content);
        callTimeText = (TextView) findViewById(R.id.tv_commit_call_time);

        commitButton = (TextView) findViewById(R.id.tv_commit);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commitListener != null) {
                    commitListener.commitOk();
                }
                dismiss();
            }
        });
        // Runs after every view is found and needs a non-null bean.
        bindData(serviceBean);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Read only when commit is tapped, so it can be set at any time before that.
     */
    public void setServiceCommitListener(OnServiceCommitListener listener) {
        this.commitListener = listener;
    }

    @Override
    public void show() {
        super.show(590, -2);
    }

    private void bindData(ServiceBean bean) {
        timeText.setText(bean.getAddTime());
        nameText.setText(bean.getTrueName());
        phoneText.setText(bean.getTelephone());
        // Blank issue text leaves whatever text the layout already has.
        if (!StringUtils.isBlank(bean.getIssuesInfo())) {
            contentText.setText(bean.getIssuesInfo());
        }
        // Html.fromHtml puts the deal time in its own font tag, so it is drawn in a different
        // color from the rest of the sentence.
        callTimeText.setText(Html.fromHtml("<p color=\"#666666\">我们预计将于" +
                "<font color=\"#ff0033\">" + bean.getDealTime() + "</font>间与您联系,请保持手机畅通</p>"));
    }
}
