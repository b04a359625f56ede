/*
 * A TextView whose measured height is its measured width times the public ratio field, which
 * defaults to 1 (square); the empty @CellRender cellInited lets Tangram bind it.
 */
package com.pelrevio.www.tangram;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.CellRender;

public class RatioTextView extends TextView {
	public RatioTextView(Context context) {
		super(context);
	}

	public RatioTextView(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public RatioTextView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}

	@CellRender
	public void cellInited(BaseCell cell) {

	}

	public double ratio = 1.000;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		// Width 300 with ratio 0.5 gives height 150; the cast truncates any fraction.
		int height = (int) (width * ratio);
		setMeasuredDimension(width, height);

	}
}
