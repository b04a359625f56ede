/*
 * Loading dialog that shows an animated GIF with no background dim. Its dismiss is skipped once
 * its Activity is finishing. The stored context serves both that check and the GIF load.
 */
package com.pelrevio.www.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.pelrevio.www.R;
import com.pelrevio.www.utils.GlideUtils;

/**
 * 加载中dialog
 * 
 *
 */
public class LoadingDialog extends CentreDialog {
	private Context context;

	public LoadingDialog(Context con) {
		super(con);
		this.context=con;
	}

	@Override
	public void dismiss()
	{
		// Only an Activity context can be checked. Any other context falls through to a normal
		// dismiss.
		if (context != null && context instanceof Activity)
		{
			// 页面销毁的时候不再执行dismiss方法
			if (((Activity) context).isFinishing() ) {
				return;
			}
		}
		super.dismiss();
	}

	public LoadingDialog(Context con, int theme) {
		super(con, theme);
		this.context=con;
	}

	public LoadingDialog(Context con, boolean cancelable) {
		super(con);
		this.context=con;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 不显示标题栏
		getWindow().setBackgroundDrawable(new ColorDrawable());
		getWindow().setDimAmount(0);
		setCancelable(true);
		setContentView(R.layout.layout_show_progress);
		ImageView lineProgress=(ImageView)findViewById(R.id.line_progress);
		// The context is cast here, so the dialog must be built with an Activity.
		GlideUtils.LoadGlideGif((Activity) context,R.drawable.ces_tcm,lineProgress);
	}

	@Override
	public void show() {
		super.show();
	}
}
