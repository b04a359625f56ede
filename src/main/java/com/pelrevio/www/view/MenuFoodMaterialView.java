/*
 * One recipe ingredient row holding four equal-width cells, built in code: left ingredient name,
 * left amount, right ingredient name and right amount. Callers write the texts straight into the
 * public fields.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 菜谱的用料一行：左右两种食材，各有名称和用量。
 */
public class MenuFoodMaterialView extends LinearLayout {

    public TextView materialLeft;
    public TextView weightLeft;
    public TextView materialRight;
    public TextView weightRight;

    public MenuFoodMaterialView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        int pad = GoodsRowBuilder.dp(context, 10);
        setPadding(pad, pad / 2, pad, pad / 2);
        // cell appends to this row, so the order of these calls is the left-to-right order on
        // screen.
        materialLeft = cell(context, Gravity.LEFT, "#333333");
        weightLeft = cell(context, Gravity.RIGHT, "#999999");
        materialRight = cell(context, Gravity.LEFT, "#333333");
        weightRight = cell(context, Gravity.RIGHT, "#999999");
        // Extra left padding, twice the row padding, separates the right-hand ingredient name from
        // the left-hand amount.
        materialRight.setPadding(pad * 2, 0, 0, 0);
    }

    /**
     * Every cell uses width 0 with weight 1, so the four cells split the row evenly whatever their
     * text length.
     */
    private TextView cell(Context context, int gravity, String color) {
        TextView tv = new TextView(context);
        tv.setGravity(gravity);
        tv.setTextColor(Color.parseColor(color));
        addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return tv;
    }
}
