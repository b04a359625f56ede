// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting, not served): it holds the
// chart's settings and data and draws nothing. Turns colour resources into colours.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

public class ColorTemplate {
    public static List<Integer> createColors(Resources r, int[] colors) {
        List<Integer> result = new ArrayList<>();
        for (int id : colors) {
            result.add(r.getColor(id));
        }
        return result;
    }
}
