/*
 * Draws a horizontal order-progress strip of six step labels, followed by a dash and one extra
 * status label, all sized from the app's screen width. initViews builds every child once. setJinDu
 * then colours the steps and shows either the six-step row or the dash with the single status
 * text. setAddTV and setDeletTV take one step label out of the row and put it back.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;

/**
 * 功能:   配送进度
 */
public class PeiSongJinDuView extends LinearLayout {
	private TextView[] text_jindu = new TextView[6];
	// 关闭/取消/修改状态文字
	private TextView text_yiguanbi;
	// 分割线
	private TextView text_line;
	private final String[] status = new String[] { "待付款", "待准备", "准备中", "配送中", "待评价", "已完成", "已关闭", "已取消", "待修改" };
	private LinearLayout.LayoutParams itemParams;

	public PeiSongJinDuView(Context context, int step) {
		super(context);
		initViews();
		setJinDu(step);
	}

	/**
	 * Unlike the step constructor, this one does not call setJinDu, so the six steps, the dash and
	 * the status[7] label all stay visible until it is called.
	 */
	public PeiSongJinDuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public PeiSongJinDuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		setOrientation(LinearLayout.HORIZONTAL);
		// Falls back to 600 px when the application singleton is absent, so the sizing below still
		// produces usable values.
		int w_top ;
		if (MyApp.getSingleInstance() != null)
			w_top = MyApp.getSingleInstance().screenWidth;
		else
			w_top = 600;
		int dp1 = w_top / 30;
		this.setGravity(Gravity.CENTER);
		this.setPadding(dp1, dp1, dp1, dp1);
		// Each step gets an equal share of the width left after the left and right padding of
		// w_top/30. For 600 px that is 600*28/30/6 = 93 px. All six labels share this one params
		// object.
		itemParams = new LayoutParams(w_top*28/30/text_jindu.length, LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < text_jindu.length; i++) {
			text_jindu[i] = new TextView(getContext());
			text_jindu[i].setGravity(Gravity.CENTER);
			text_jindu[i].setBackgroundResource(R.drawable.order_gray);
			text_jindu[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			text_jindu[i].setTextColor(ContextCompat.getColor(getContext(), R.color.c_time0113_fff));
			text_jindu[i].setText(status[i]);
			addView(text_jindu[i], itemParams);
		}
		text_line = new TextView(getContext());
		text_line.setGravity(Gravity.CENTER);
		text_line.setBackgroundResource(R.drawable.oval_ff0033_1_line_fff);
		text_line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		text_line.setTextColor(ContextCompat.getColor(getContext(), R.color.c_time0113_ff0033));
		text_line.setText("—");
		addView(text_line,new LayoutParams(w_top/15, w_top/15) );

		text_yiguanbi = new TextView(getContext());
		text_yiguanbi.setPadding(dp1, 0, 0, 0);
		text_yiguanbi.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		text_yiguanbi.setTextColor(ContextCompat.getColor(getContext(), R.color.c_time0113_ff0033));
		text_yiguanbi.setText(status[7]);
		addView(text_yiguanbi);
	}

	public void setAddTV(int k) {
		// Adding a view that already has a parent throws, so the label is only added when it is
		// absent. It goes to the end of the row, after the status label, not back to its old slot.
		if (indexOfChild(text_jindu[k]) < 0)
			addView(text_jindu[k], itemParams);
	}

	public void setDeletTV(int k) {
		removeView(text_jindu[k]);
	}

	/**
	 * 不超过当前步骤的显示红底，其余灰底；步骤 6~8 只显示对应的状态文字
	 * 
	 * @param step
	 */
	public void setJinDu(int step) {
		int i = 0;
		for (; i < text_jindu.length; i++) {
			// With step 2, indexes 0 to 2 turn red and 3 to 5 grey; a negative step greys all six.
			text_jindu[i].setBackgroundResource(i > step ? R.drawable.order_gray : R.drawable.order_red);
		}
		// Only 6, 7 and 8 select the single-status mode. Any other value, including 9 and above,
		// shows the normal six-step row and hides the dash and status label.
		if (step > 5 && step < 9) {
			text_line.setVisibility(View.VISIBLE);
			text_yiguanbi.setVisibility(View.VISIBLE);
			text_yiguanbi.setText(status[step]);
			for (TextView txt : text_jindu) {
				txt.setVisibility(View.GONE);
			}
		} else {
			text_line.setVisibility(View.GONE);
			text_yiguanbi.setVisibility(View.GONE);
			for (TextView txt : text_jindu) {
				txt.setVisibility(View.VISIBLE);
			}
		}
	}
}
