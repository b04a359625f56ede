// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting, not served): it holds the
// chart's settings and data and draws nothing. The base of charts: a plain view keeping description, legend, touch setting and data.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;

public abstract class Chart extends View {
    protected ChartData<?> mData;
    private String mDescription = "Description";
    private boolean mTouchEnabled = true;
    private final Legend mLegend = new Legend();
    private int mAnimationDurationY;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDescription(String desc) {
        this.mDescription = desc == null ? "" : desc;
    }

    public void setTouchEnabled(boolean enabled) {
        this.mTouchEnabled = enabled;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setData(ChartData<?> data) {
        this.mData = data;
        invalidate();
    }

    /** Would animate the values up over durationMillis; here it only redraws. */
    public void animateY(int durationMillis) {
        this.mAnimationDurationY = durationMillis;
        invalidate();
    }
}
