/*
 * A scroll container that caps its own height at half the screen height, whatever height the
 * parent offers.
 */
package com.pelrevio.www.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 有最大高度的 ScrollView：内容少时随内容高，超过最大高度（默认屏幕高度的一半）后在里面滚动。
 */
public class MaxHeightScrollView extends ScrollView {

    private int maxHeight;

    public MaxHeightScrollView(Context context) {
        super(context);
        init(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Read once at construction, for example 960 on a display 1920 pixels tall. It is not
        // recomputed later.
        maxHeight = context.getResources().getDisplayMetrics().heightPixels / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced with AT_MOST the cap. Content 500 tall measures
        // 500, while content 2000 tall measures 960 and scrolls inside.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
    }
}
