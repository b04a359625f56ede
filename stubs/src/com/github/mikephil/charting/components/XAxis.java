// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting, not served): it holds the
// chart's settings and data and draws nothing. The x axis.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    private XAxisPosition mPosition = XAxisPosition.TOP;
    private int mSkipLabels;

    public void setPosition(XAxisPosition position) {
        this.mPosition = position;
    }

    public void setLabelsToSkip(int count) {
        this.mSkipLabels = Math.max(0, count);
    }
}
