package com.pelrevio.www.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 上图下文的入口，图标右上角可显示红色圆形数字（setTextCircle，空或"0"时隐藏）。
 * XML 中 android:src 为图标，android:text 为文字。
 */
public class ImageWithText extends LinearLayout {

    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private ImageView image;
    private TextView tv_title;
    private TextView circleText;

    public ImageWithText(Context context) {
        super(context);
        init(context, null);
    }

    public ImageWithText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ImageWithText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        FrameLayout frame = new FrameLayout(context);
        image = new ImageView(context);
        frame.addView(image, new FrameLayout.LayoutParams(dp(28), dp(28), Gravity.CENTER));
        circleText = new TextView(context);
        circleText.setTextColor(Color.WHITE);
        circleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        circleText.setGravity(Gravity.CENTER);
        circleText.setMinWidth(dp(14));
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.parseColor("#ff0033"));
        circleText.setBackgroundDrawable(circle);
        circleText.setVisibility(GONE);
        frame.addView(circleText, new FrameLayout.LayoutParams(dp(14), dp(14), Gravity.TOP | Gravity.RIGHT));
        addView(frame, new LayoutParams(dp(40), dp(32)));
        tv_title = new TextView(context);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_title.setTextColor(Color.parseColor("#333333"));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(4);
        addView(tv_title, lp);
        if (attrs != null) {
            int src = attrs.getAttributeResourceValue(ANDROID_NS, "src", 0);
            if (src != 0) image.setImageResource(src);
            int textRes = attrs.getAttributeResourceValue(ANDROID_NS, "text", 0);
            if (textRes != 0) {
                tv_title.setText(textRes);
            } else {
                String text = attrs.getAttributeValue(ANDROID_NS, "text");
                if (text != null) tv_title.setText(text);
            }
        }
    }

    public ImageView getImage() {
        return image;
    }

    public TextView getTv_title() {
        return tv_title;
    }

    public void setText(String text) {
        tv_title.setText(text);
    }

    public void setTextCircle(String count) {
        if (TextUtils.isEmpty(count) || "0".equals(count)) {
            circleText.setVisibility(GONE);
        } else {
            circleText.setText(count);
            circleText.setVisibility(VISIBLE);
        }
    }
}
