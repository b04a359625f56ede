/*
 * Frame holding one ImageView fixed at 40dp square and centred; callers reach it through
 * getImageView to set the picture.
 */
package com.pelrevio.www.weex.component;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 地图标注用的视图：一张固定大小的图片，转成标注图标。
 */
public class MarkerView extends FrameLayout {

    private final ImageView imageView;

    public MarkerView(Context context) {
        super(context);
        // For example, 120px at density 3.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(size, size, Gravity.CENTER));
    }

    public ImageView getImageView() {
        return imageView;
    }
}
