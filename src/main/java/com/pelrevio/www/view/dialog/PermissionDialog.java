package com.pelrevio.www.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelrevio.www.R;

/**
 * A non-cancelable message dialog with cancel and confirm buttons. Each tap is forwarded, together
 * with the dialog itself, to an OkCancelListener, or the dialog dismisses itself if no listener is
 * set. setOkListener returns the dialog so the call can be chained with show.
 */
public class PermissionDialog extends ResizableDialog {
	private String message;
	private TextView infoView;
	private TextView cancelView;
	private OkCancelListener listener;
	private TextView okView;
	
	public PermissionDialog(Context context, String message) {
		super(context);
		this.message = message;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable());
		// Back presses do not close the dialog, so one of the two buttons must be used.
		setCancelable(false);
		setContentView(R.layout.permission_dialog);
		infoView = (TextView) findViewById(R.id.tv_info);
		cancelView = (TextView) findViewById(R.id.tv_cancle);
		okView = (TextView) findViewById(R.id.tv_ok);
		infoView.setText(message);
		cancelView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With a listener set, the listener receives the dialog instance and must dismiss
				// it itself.
				if(listener==null){
					PermissionDialog.this.dismiss(); 
				}else{
					listener.clickcancle(PermissionDialog.this);
				}
				
			}
		});
		
		okView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener==null){
					PermissionDialog.this.dismiss(); 
				}else{
					listener.clickOk(PermissionDialog.this);
				}
			}
		});
	}

	public PermissionDialog setOkListener(OkCancelListener listener) {
		this.listener = listener;
		return this;
	}
	
	/**
	 * Uses the same 590 and -2 arguments to ResizableDialog's show as DeleteDialog.
	 */
	@Override
	public void show() {
		super.show(590, -2);
	}
	
	public static interface OkCancelListener{
		void clickOk(PermissionDialog dialog);
		void clickcancle(PermissionDialog dialog);
	}

}
