/*
 * A two-button confirmation dialog that shows a caller-supplied message with cancel and confirm
 * buttons. Each tap goes to a ConfirmListener when one is set; otherwise the dialog just dismisses
 * itself. The click handlers read the listener field at tap time, so setOkListener works whether
 * it is called before or after show.
 */
package com.pelrevio.www.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelrevio.www.R;

public class DeleteDialog extends ResizableDialog {
	private Context context;
	private String message;
	private TextView infoView;
	private TextView cancelView;
	private ConfirmListener listener;
	private TextView okView;

	public DeleteDialog(Context context, String message) {
		super(context);
		this.context = context;
		this.message = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable());
		setCancelable(true);
		setContentView(R.layout.delete_dialog);
		infoView = (TextView) findViewById(R.id.tv_info);
		cancelView = (TextView) findViewById(R.id.tv_cancle);
		okView = (TextView) findViewById(R.id.tv_ok);
		infoView.setText(message);
		infoView.setTextColor(context.getResources().getColor(R.color.c_time0113_000));
		cancelView.setText("取消");
		cancelView.setTextColor(context.getResources().getColor(R.color.c_time0113_ff0033));
		okView.setText("确定");
		okView.setTextColor(context.getResources().getColor(R.color.c_time0113_ff0033));
		cancelView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When a listener is set, the dialog does not dismiss itself, and closing it is
				// left to the listener's clickcancle.
				if (listener == null) {
					DeleteDialog.this.dismiss();
				} else {
					listener.clickcancle();
				}
			}
		});

		okView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The confirm button follows the same rule: with a listener set, only clickOk runs
				// and the dialog stays open until the listener closes it.
				if (listener == null) {
					DeleteDialog.this.dismiss();
				} else {
					listener.clickOk();
				}
			}
		});

	}

	public void setOkListener(ConfirmListener listener) {
		this.listener = listener;
	}

	/**
	 * Passes 590 and -2 to ResizableDialog's two-argument show in place of the plain Dialog show.
	 */
	@Override
	public void show() {
		super.show(590, -2);
	}

	public interface ConfirmListener {
		void clickOk();

		void clickcancle();
	}

}
