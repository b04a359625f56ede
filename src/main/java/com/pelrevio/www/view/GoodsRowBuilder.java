/*
 * Static helpers that build confirm-order views in code. dp converts dips to pixels, title makes a
 * padded 14 sp heading, and row lays out one goods line from ready-made strings. The private
 * constructor stops the class from being created.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevio.www.utils.GlideUtils;

/**
 * 订单确认页的商品行（图片、名称、规格、单价、数量），供 PayFoodShopName、PayGoodGoodsMarket 共用。
 */
final class GoodsRowBuilder {

    private GoodsRowBuilder() {
    }

    static int dp(Context context, float v) {
        // The cast truncates toward zero: at density 1.5, dp(5) computes 7.5 and returns 7, while
        // dp(10) returns 15.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.getResources().getDisplayMetrics());
    }

    static TextView title(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setPadding(dp(context, 10), dp(context, 8), dp(context, 10), dp(context, 8));
        return tv;
    }

    /**
     * All values arrive as strings; price gets a ¥ prefix and count an x prefix, so "3" shows as
     * x3.
     */
    static LinearLayout row(Context context, String image, String name, String spec, String price, String count) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dp(context, 10), dp(context, 6), dp(context, 10), dp(context, 6));
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideUtils.LoadGlideBitmap(context, image, iv);
        row.addView(iv, new LinearLayout.LayoutParams(dp(context, 60), dp(context, 60)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(dp(context, 8), 0, dp(context, 8), 0);
        TextView nameView = new TextView(context);
        nameView.setText(name);
        nameView.setTextColor(Color.parseColor("#333333"));
        texts.addView(nameView);
        TextView specView = new TextView(context);
        specView.setText(spec);
        specView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        specView.setTextColor(Color.parseColor("#999999"));
        texts.addView(specView);
        TextView priceView = new TextView(context);
        priceView.setText("¥" + price);
        priceView.setTextColor(Color.parseColor("#ff0033"));
        texts.addView(priceView);
        // Zero width with weight 1 lets the text column take all space left by the 60 dp image and
        // the count, which keeps the count at the right edge.
        row.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView countView = new TextView(context);
        countView.setText("x" + count);
        row.addView(countView);
        return row;
    }
}
