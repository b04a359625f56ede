/*
 * Adds no behaviour of its own; the icon, the label, the badge and the XML attribute handling all
 * come from ImageWithText.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 订单状态入口（待付款、待收货……）：图标加文字，右上角显示数量，同 {@link ImageWithText}。
 */
public class ImageCountText extends ImageWithText {

    public ImageCountText(Context context) {
        super(context);
    }

    public ImageCountText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageCountText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
