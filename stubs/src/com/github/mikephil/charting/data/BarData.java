// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting, not served): it holds the
// chart's settings and data and draws nothing. The data of a bar chart.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Unlike the library, it only stores its settings: it passes none of them on to its data sets and
 * computes no value ranges.
 */
public class BarData extends ChartData<BarDataSet> {
    public BarData(List<String> xVals, BarDataSet dataSet) {
        super(xVals, dataSet);
    }
}
