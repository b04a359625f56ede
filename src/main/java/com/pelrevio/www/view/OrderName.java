/*
 * Builds, in code, a fixed horizontal row for one goods line of an order: a checkbox, a 65×55 dp
 * image, a text column of name, spec and price, and a count text at the right end. Every
 * constructor runs init. All views start empty and are protected, so a subclass or the owning code
 * sets the text, the image and the checkbox behaviour.
 */
package com.pelrevio.www.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 订单里的一行商品：勾选框、图片、名称、规格、价格、数量。
 */
public class OrderName extends LinearLayout {

    protected Context context;
    protected CheckBox checkBox;
    protected ImageView foodImage;
    protected TextView nameView;
    protected TextView descriptionView;
    protected TextView priceView;
    protected TextView countView;

    public OrderName(Context context) {
        super(context);
        init(context);
    }

    public OrderName(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrderName(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public OrderName(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Converts dp to pixels for this screen and truncates: 6 dp at density 1.5 is 9 px, and 65 dp
     * at density 2.75 is 178 px.
     */
    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(dp(10), dp(6), dp(10), dp(6));
        checkBox = new CheckBox(context);
        addView(checkBox);
        foodImage = new ImageView(context);
        foodImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(foodImage, new LayoutParams(dp(65), dp(55)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(dp(8), 0, dp(8), 0);
        nameView = new TextView(context);
        nameView.setTextColor(Color.parseColor("#333333"));
        descriptionView = new TextView(context);
        // The spec line is smaller (12 sp) and grey; the name and price keep the default text
        // size.
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        descriptionView.setTextColor(Color.parseColor("#999999"));
        priceView = new TextView(context);
        priceView.setTextColor(Color.parseColor("#ff0033"));
        texts.addView(nameView);
        texts.addView(descriptionView);
        texts.addView(priceView);
        // Width 0 with weight 1 gives the text column all the space left after the checkbox, image
        // and count, so long names wrap rather than push the count off the row.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        countView = new TextView(context);
        addView(countView);
    }
}
