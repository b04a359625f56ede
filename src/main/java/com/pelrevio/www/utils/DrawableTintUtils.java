/*
 * Tints a drawable resource a single color and sets it on an ImageView.
 */
package com.pelrevio.www.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.widget.ImageView;

/**
 * 给图标着色
 */
public class DrawableTintUtils {

    /** 把drawableId着成color("#rrggbb")后设给imageView */
    public static void addBgColor(Context context, int drawableId, ImageView imageView, String color) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable == null || imageView == null) return;
        // mutate() gives this drawable its own state, so the tint does not reach other users of
        // the same resource; wrap lets the support tinting work on older API levels.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        // Color.parseColor throws IllegalArgumentException for text it cannot read, such as a
        // value without the leading #.
        DrawableCompat.setTintList(wrapped, ColorStateList.valueOf(Color.parseColor(color)));
        imageView.setImageDrawable(wrapped);
    }
}
