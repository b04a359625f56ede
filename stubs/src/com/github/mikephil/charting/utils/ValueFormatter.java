// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting, not served): it holds the
// chart's settings and data and draws nothing. Formats a value for display.
package com.github.mikephil.charting.utils;

public interface ValueFormatter {
    String getFormattedValue(float value);
}
