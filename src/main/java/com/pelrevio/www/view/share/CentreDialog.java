/*
 * Wraps a Dialog that shows the pop_activity_finish layout centered at wrap-content width and
 * closes on a tap outside it; showCentreDialog builds and shows a new dialog on each call, and
 * close dismisses it and drops the reference.
 */
package com.pelrevio.www.view.share;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pelrevio.www.R;

/**
 * 居中显示的弹出框
 * 
 */
public class CentreDialog {
	
	private Dialog dialog;
	private View contentView;  //内容view

	/***
	 *  关闭该dialog
	 *
	 */
	public void close() {
		// Nulling the field makes a second close do nothing.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
	/***
	 * 　显示该dialog以及控件的初始化
	 * 
	 * @param context
	 */
	public void showCentreDialog(Context context) {
		
		contentView = LayoutInflater.from(context).inflate(R.layout.pop_activity_finish, null);
		// Calling this again before close replaces the field, so close only dismisses the most
		// recent dialog.
		dialog = new Dialog(context, R.style.DialogCentre);
		//点击之外关闭
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(contentView);
		
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		dialog.show();
		
	}
	
}
