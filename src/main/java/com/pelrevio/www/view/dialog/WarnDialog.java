/*
 * Shows a message with a single OK button, with no title, a transparent ColorDrawable background,
 * and back-key cancelling enabled by setCancelable. Without a listener the button dismisses the
 * dialog; with one, clickOk runs and the dialog stays up until the listener closes it.
 */
package com.pelrevio.www.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelrevio.www.R;

public class WarnDialog extends ResizableDialog {
	private TextView messageText, okButton;
	private WarnDialogListener okListener;
	private String message;

	public WarnDialog(Context context, String message) {
		super(context);
		this.message = message;
	}

	/**
	 * Passes the theme to the parent and sets no message, so initViews gives the info text a null
	 * message.
	 */
	public WarnDialog(Context context, int theme) {
		super(context, theme);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable());
		this.setCancelable(true);
		this.setContentView(R.layout.warn_dialog);
		initViews();
	}

	private void initViews() {
		messageText = (TextView) this.findViewById(R.id.tv_info);
		okButton = (TextView) this.findViewById(R.id.tv_ok);
		messageText.setText(message);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (okListener == null) {
					dismiss();
				} else {
					okListener.clickOk();
				}
			}
		});

	}

	public void setOkListener(WarnDialogListener listener) {
		this.okListener = listener;
	}
	public void show() {
		// Fixed width of 590 and wrap-content height, as in the other resizable dialogs.
		super.show(590, WindowManager.LayoutParams.WRAP_CONTENT);
	}
	
	public interface WarnDialogListener {
		public void clickOk();
	}

}
