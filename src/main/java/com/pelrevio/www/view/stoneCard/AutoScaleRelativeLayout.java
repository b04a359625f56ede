/*
 * Keeps its height a fixed fraction of its measured width: after the normal RelativeLayout measure
 * pass, it writes width times ratio into its own layout params.
 */
package com.pelrevio.www.view.stoneCard;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.StyleableIds;

public class AutoScaleRelativeLayout extends RelativeLayout {
    private float ratio = 0.35f;//高比宽

    public AutoScaleRelativeLayout(Context context) {
        this(context, null);
    }

    public AutoScaleRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoScaleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.card,0,0);
        // The ratio comes from the attribute at index 2 of the card set and stays 0.35 when the
        // XML leaves it out.
        ratio = a.getFloat(2, ratio);

        a.recycle();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // For example, a measured width of 1000 px with ratio 0.35 gives a height of 350 px.
        int height = (int) (getMeasuredWidth()*ratio);
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        setLayoutParams(params);
    }

}
