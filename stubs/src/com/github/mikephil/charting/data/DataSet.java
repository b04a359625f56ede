// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting, not served): it holds the
// chart's settings and data and draws nothing. A labelled series of entries and how it is shown.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's DataSet, it computes no minimum, maximum or sum of its values.
 */
public abstract class DataSet<T extends Entry> {
    protected final List<T> mYVals;
    private final String mLabel;
    private List<Integer> mColors = new ArrayList<>();
    private boolean mDrawValues = true;

    public DataSet(List<T> yVals, String label) {
        this.mYVals = yVals == null ? new ArrayList<T>() : yVals;
        this.mLabel = label;
    }

    public void setColors(List<Integer> colors) {
        this.mColors = colors;
    }

    public void setDrawValues(boolean enabled) {
        this.mDrawValues = enabled;
    }
}
