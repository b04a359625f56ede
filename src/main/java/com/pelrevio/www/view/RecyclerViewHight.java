/*
 * A RecyclerView whose height is capped at half the height of the host activity's display.
 */
package com.pelrevio.www.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;

public class RecyclerViewHight extends RecyclerView {
	private Context hostActivity;

	public RecyclerViewHight(Context context) {
		super(context);
		setHostActivity(context);
	}

	private void setHostActivity(Context hostActivity) {
		this.hostActivity = hostActivity;
	}

	// 高度最多为屏幕高度的一半
	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		try {
			Display d = ((Activity) hostActivity).getWindowManager().getDefaultDisplay();
			DisplayMetrics dm = new DisplayMetrics();
			d.getMetrics(dm);
			// Replaces the parent's height spec with AT_MOST half the screen. On a 1920 px display
			// the list measures at most 960 px, or less if its content is shorter.
			heightSpec = MeasureSpec.makeMeasureSpec(dm.heightPixels / 2, MeasureSpec.AT_MOST);
		} catch (Exception e) {
			// If the context is not an Activity the cast fails, the stack trace is printed and the
			// parent's spec is used unchanged.
			e.printStackTrace();
		}
		super.onMeasure(widthSpec, heightSpec);
	}

	public RecyclerViewHight(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHostActivity(context);
	}

	public RecyclerViewHight(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setHostActivity(context);
	}
}
