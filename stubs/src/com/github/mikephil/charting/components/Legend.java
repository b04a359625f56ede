// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting, not served): it holds the
// chart's settings and data and draws nothing. The chart's legend.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
