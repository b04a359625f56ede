/*
 * Shows a sign-in tip that closes on a tap, with the given text placed over a background image
 * whose size is derived from the screen width.
 */
package com.pelrevio.www.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;

import app.util.DensityUtils;

/**
 * 签到提示
 */

public class SignInTipDialog extends BaseDialog{
	/**
	 * Empty by default, so the constructors without a text argument show a blank label.
	 */
	private String text="";
	public SignInTipDialog(Context context) {
		super(context);
	}
	public SignInTipDialog(Context context, int theme) {
		super(context, theme);
	}
	public SignInTipDialog(Context context,String text) {
		super(context);
		this.text=text;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable());
		setCancelable(true);
		setContentView(R.layout.qiandaotishi_dialog);
		TextView ivjifen=(TextView) findViewById(R.id.tv_jifen);
		LinearLayout textLayout=(LinearLayout) findViewById(R.id.ll_text);
		ivjifen.setText(text);
		ImageView ivbeijin=(ImageView) findViewById(R.id.image_beijin);
		// The height keeps a 98:109 width-to-height ratio; on a 1080px wide screen 1080*109/98
		// gives 1201 after integer division. The same params object goes to the text layout, so it
		// covers the image exactly.
		RelativeLayout.LayoutParams layoutParam1=new RelativeLayout.LayoutParams(MyApp.getSingleInstance().screenWidth, MyApp.getSingleInstance().screenWidth*109/98);
		ivbeijin.setLayoutParams(layoutParam1);
		textLayout.setLayoutParams(layoutParam1);
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(MyApp.getSingleInstance().screenWidth/2, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The top margin scales as 650/1080 of the width, for example 433 on a 720px screen
		// (468000/1080 truncated), while the left margin and the padding are fixed in dp.
		layoutParams.topMargin=MyApp.getSingleInstance().screenWidth*650/1080;
		layoutParams.leftMargin=DensityUtils.dp2px(100.0);
		ivjifen.setPadding(DensityUtils.dp2px(40.0), 0, 0, 0);
		ivjifen.setLayoutParams(layoutParams);
		textLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

}
