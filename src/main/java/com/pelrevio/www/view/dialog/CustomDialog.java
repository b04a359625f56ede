/*
 * Shows a message with a cancel and a commit button in a dialog that the parent class sizes when
 * shown. Button texts come from the layout unless overridden, first by the labels given to the
 * four-argument constructor and then by the public commitText and cancelText fields. All three
 * sources are read only in onCreate, so they must be set before the dialog is first shown. With no
 * listener both buttons just dismiss; once a listener is set they call it instead and leave
 * dismissing to it.
 */
package com.pelrevio.www.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelrevio.www.R;

public class CustomDialog extends ResizableDialog {

	/**
	 * Filled in only by initViews during onCreate, so these are null before the first show.
	 */
	public TextView infoText, commitButton, cancelButton;
	public String commitText, cancelText;
	private CustomDialogListener okListener;
	private String message, commitLabel, cancelLabel;

	public CustomDialog(Context context, String message) {
		super(context);
		this.message = message;
	}

	public CustomDialog(Context context, String message, String cancelLabel, String commitLabel) {
		super(context);
		this.message = message;

		this.cancelLabel = cancelLabel;
		this.commitLabel = commitLabel;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.custom_dialog);
		initViews();
	}

	private void initViews() {
		infoText = (TextView) this.findViewById(R.id.tv_info);
		cancelButton = (TextView) this.findViewById(R.id.tv_cancel);
		commitButton = (TextView) this.findViewById(R.id.tv_commit);
		if (cancelLabel != null) {
			cancelButton.setText(cancelLabel);
		}
		if (commitLabel != null) {
			commitButton.setText(commitLabel);
		}
		infoText.setText(message);
		// Applied after the constructor labels, so a non-null cancelText or commitText wins over
		// them.
		if (cancelText != null) {
			cancelButton.setText(cancelText);
		}
		if (commitText != null) {
			commitButton.setText(commitText);
		}
		cancelButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The field is read at click time, so setOkListener works whether it is called
				// before or after showing.
				if (okListener == null) {
					dismiss();
				} else {
					okListener.clickcancle();
				}
			}
		});
		commitButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (okListener == null) {
					dismiss();
				} else {
					okListener.clickOk();
				}
			}
		});

	}

	public void setOkListener(CustomDialogListener listener) {
		this.okListener = listener;
	}

	public void show() {
		// Passes a fixed width of 590 and a wrap-content height to the parent's two-argument show.
		super.show(590, WindowManager.LayoutParams.WRAP_CONTENT);
	}

	/** 同 {@link CustomDialogListener} */
	public interface OkListener extends CustomDialogListener {
	}

	public interface CustomDialogListener {
		public void clickOk();

		public void clickcancle();
	}
}
