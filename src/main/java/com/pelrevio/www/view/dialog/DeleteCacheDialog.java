/*
 * Shows a message with a cancel and a commit button, using its own layout and listener type and
 * keeping the button texts the layout defines. onCreate removes the title, sets a ColorDrawable
 * background and makes the dialog cancelable before inflating the layout and wiring the buttons.
 * With no listener either button just dismisses; with one, the matching callback runs and the
 * dialog stays open until the listener closes it.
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

public class DeleteCacheDialog extends ResizableDialog {
	private TextView messageText, commitButton, cancelButton;
	private DeleteCacheListener okListener;
	private String message;

	public DeleteCacheDialog(Context context, String message) {
		super(context);
		this.message = message;
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A ColorDrawable made with no arguments has colour 0, so the window background is fully
		// transparent.
		getWindow().setBackgroundDrawable(new ColorDrawable());
		this.setCancelable(true);
		this.setContentView(R.layout.delete_cashe_dialog);
		initViews();
	}

	private void initViews() {
		messageText = (TextView) this.findViewById(R.id.tv_info);
		cancelButton = (TextView) this.findViewById(R.id.tv_cancel);
		commitButton = (TextView) this.findViewById(R.id.tv_commit);
		messageText.setText(message);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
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

	public void setOkListener(DeleteCacheListener listener) {
		this.okListener = listener;
	}

    @Override
	public void show() {
		// Same fixed 590 width and wrap-content height as the other resizable dialogs.
		super.show(590, WindowManager.LayoutParams.WRAP_CONTENT);
	}

	public interface DeleteCacheListener {
		public void clickOk();

		public void clickcancle();
	}

}
