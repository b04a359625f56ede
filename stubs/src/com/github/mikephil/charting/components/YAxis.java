// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting, not served): it holds the
// chart's settings and data and draws nothing. A y axis.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.ValueFormatter;

public class YAxis extends AxisBase {
    private ValueFormatter mValueFormatter;
    private int mLabelCount = 6;
    private boolean mForceLabels;
    private boolean mStartAtZero = true;
    private float mAxisMaximum = Float.NaN;
    private float mAxisMinimum = Float.NaN;

    public void setValueFormatter(ValueFormatter formatter) {
        this.mValueFormatter = formatter;
    }

    public void setLabelCount(int count, boolean force) {
        this.mLabelCount = Math.max(2, Math.min(25, count));
        this.mForceLabels = force;
    }

    public void setStartAtZero(boolean startAtZero) {
        this.mStartAtZero = startAtZero;
    }

    public void setAxisMaxValue(float max) {
        this.mAxisMaximum = max;
    }

    public void setAxisMinValue(float min) {
        this.mAxisMinimum = min;
    }
}
