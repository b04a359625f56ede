/*
 * Builds one styled string from a list of segment maps: each segment is appended in order, and its
 * color and relative-size spans cover just that segment's range.
 */
package com.pelrevio.www.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import java.util.HashMap;
import java.util.List;

/**
 * 拼接多段样式文字: 每个map一段，"string"为文字，可选"color"(int颜色)和"relativesize"(相对大小)。
 */
public class SpannableUtils {

    public static SpannableStringBuilder getSpannableStringFromList(List<HashMap<String, Object>> list) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // A null list yields an empty builder rather than null.
        if (list == null) return builder;
        for (HashMap<String, Object> item : list) {
            Object text = item.get("string");
            // Segments without text are skipped entirely, so any color or size given with them is
            // ignored.
            if (text == null) continue;
            int start = builder.length();
            builder.append(String.valueOf(text));
            int end = builder.length();
            Object color = item.get("color");
            // Non-numeric color or size values are ignored; numbers of any boxed type are
            // accepted.
            if (color instanceof Number) {
                builder.setSpan(new ForegroundColorSpan(((Number) color).intValue()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            Object size = item.get("relativesize");
            if (size instanceof Number) {
                builder.setSpan(new RelativeSizeSpan(((Number) size).floatValue()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }
}
