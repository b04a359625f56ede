/*
 * Builds list rows in code: a horizontal LinearLayout with an optional square image and a vertical
 * column of text lines, where the first line is larger and darker than the rest. The row stores
 * itself as the root's tag, so of() can hand back the same RowViews when a list recycles the root
 * view.
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 列表行的通用结构（左图、右边若干行文字），给本包里不带布局文件的适配器用。
 */
final class RowViews {

    final LinearLayout root;
    final ImageView image;
    final TextView[] texts;

    private RowViews(Context context, int imageDp, int lines) {
        root = new LinearLayout(context);
        root.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(context, 10);
        root.setPadding(pad, pad, pad, pad);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // When imageDp is 0 or less, the ImageView is created but never added, so images set on it
        // show nothing.
        if (imageDp > 0) {
            root.addView(image, new LinearLayout.LayoutParams(dp(context, imageDp), dp(context, imageDp)));
        }
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        // The column is padded away from the image only when an image is shown.
        column.setPadding(imageDp > 0 ? pad : 0, 0, 0, 0);
        texts = new TextView[lines];
        for (int i = 0; i < lines; i++) {
            TextView tv = new TextView(context);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, i == 0 ? 15 : 12);
            tv.setTextColor(Color.parseColor(i == 0 ? "#333333" : "#999999"));
            column.addView(tv);
            texts[i] = tv;
        }
        // A width of 0 with weight 1 lets the column take the space left after the image and after
        // any views callers add later, such as a count control.
        root.addView(column, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.setTag(this);
    }

    /**
     * Converts dp to whole pixels by truncating; for example, 10dp at density 1.5 gives 15px.
     */
    static int dp(Context context, float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.getResources().getDisplayMetrics());
    }

    /** 复用 convertView 中的行，否则新建 */
    static RowViews of(Object convertView, Context context, int imageDp, int lines) {
        // A reused row keeps the image size and line count it was built with, and the imageDp and
        // lines passed now are ignored, so one list must always ask for the same shape.
        if (convertView instanceof LinearLayout && ((LinearLayout) convertView).getTag() instanceof RowViews) {
            return (RowViews) ((LinearLayout) convertView).getTag();
        }
        return new RowViews(context, imageDp, lines);
    }
}
