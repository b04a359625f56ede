// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting, not served): it holds the
// chart's settings and data and draws nothing. A part of a chart that can be shown or hidden and has text settings.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected float mTextSize = 10f;
    protected int mTextColor = 0xff000000;

    public void setEnabled(boolean enabled) {
        this.mEnabled = enabled;
    }

    /**
     * The library clamps the size to 6–24 and converts it from dp, but here it is kept as given.
     */
    public void setTextSize(float size) {
        this.mTextSize = size;
    }

    public void setTextColor(int color) {
        this.mTextColor = color;
    }
}
