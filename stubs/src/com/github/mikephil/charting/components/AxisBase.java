// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting, not served): it holds the
// chart's settings and data and draws nothing. The settings shared by the axes.
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {
    protected boolean mDrawGridLines = true;
    protected int mGridColor = 0xff808080;
    protected float mGridLineWidth = 1f;

    public void setDrawGridLines(boolean enabled) {
        this.mDrawGridLines = enabled;
    }

    public void setGridColor(int color) {
        this.mGridColor = color;
    }

    /**
     * The library converts this width from dp to pixels, but here the raw value is kept.
     */
    public void setGridLineWidth(float width) {
        this.mGridLineWidth = width;
    }
}
