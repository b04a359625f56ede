/*
 * Title bar built in code: a 48dp row with a back button, a centered title and a right icon, plus
 * a divider below. init creates the views, applies the title and icon from android:text and
 * android:src in XML, then wires the three click handlers. Each handler reads the listener field
 * at click time, so setListener works at any time. Without a listener, back finishes the hosting
 * Activity and the other two do nothing.
 */
package com.pelrevio.www.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevio.www.R;

/**
 * 页面标题栏：返回、标题、右侧图标，底部分割线。没有设置监听时点返回关闭页面。
 * XML 中 android:text 为标题，android:src 为右侧图标。
 */
public class ActivityHeaderView extends LinearLayout {

    /**
     * Attributes are read by namespace straight from the AttributeSet instead of through a
     * styleable.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private ImageView backImage;
    private TextView titleText;
    private ImageView rightImage;
    private View line;
    private OnHeaderClickListener listener;

    public ActivityHeaderView(Context context) {
        super(context);
        // Headers created in code get no XML attributes, so the title and icon start empty.
        init(context, null);
    }

    public ActivityHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ActivityHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private int dp(float v) {
        // Converts dp to px, truncating any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        RelativeLayout bar = new RelativeLayout(context);
        backImage = new ImageView(context);
        backImage.setImageResource(R.drawable.ph_image_back);
        backImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(dp(48), dp(48));
        backLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backLp.addRule(RelativeLayout.CENTER_VERTICAL);
        bar.addView(backImage, backLp);

        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setTextColor(Color.parseColor("#333333"));
        titleText.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // CENTER_IN_PARENT centers the title in the whole bar, whatever the widths of the back and
        // right icons.
        titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(titleText, titleLp);

        rightImage = new ImageView(context);
        rightImage.setScaleType(ImageView.ScaleType.CENTER);
        RelativeLayout.LayoutParams rightLp = new RelativeLayout.LayoutParams(dp(48), dp(48));
        rightLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightLp.addRule(RelativeLayout.CENTER_VERTICAL);
        bar.addView(rightImage, rightLp);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(48)));

        line = new View(context);
        line.setBackgroundColor(Color.parseColor("#e5e5e5"));
        // The divider is 1 raw pixel high, not 1dp, so it stays hairline-thin on every density.
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        if (attrs != null) {
            // A resource reference such as @string/... wins; only a literal string falls back to
            // getAttributeValue, and a missing attribute leaves the title empty.
            int textRes = attrs.getAttributeResourceValue(ANDROID_NS, "text", 0);
            if (textRes != 0) {
                titleText.setText(textRes);
            } else {
                String text = attrs.getAttributeValue(ANDROID_NS, "text");
                if (text != null) titleText.setText(text);
            }
            int src = attrs.getAttributeResourceValue(ANDROID_NS, "src", 0);
            // Without android:src the right image stays empty but still takes its 48dp slot and
            // receives clicks.
            if (src != 0) rightImage.setImageResource(src);
        }

        backImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener that is set fully replaces the default back behavior; finish is tried
                // only when the context itself is an Activity, not a wrapped one.
                if (listener != null) {
                    listener.onBackClick(ActivityHeaderView.this);
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        titleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title passed is the text current at click time.
                if (listener != null) listener.onTitleClick(ActivityHeaderView.this, titleText.getText().toString());
            }
        });
        rightImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onRightClick(ActivityHeaderView.this, rightImage);
            }
        });
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Passing null restores the default back-to-finish behavior.
     */
    public void setListener(OnHeaderClickListener listener) {
        this.listener = listener;
    }

    /**
     * Exposes the right icon so callers can change its image or visibility.
     */
    public ImageView getRightIV() {
        return rightImage;
    }

    /** 是否显示底部分割线 */
    public void setIsVisibleLine(boolean visible) {
        line.setVisibility(visible ? VISIBLE : GONE);
    }

    public interface OnHeaderClickListener {
        void onBackClick(ActivityHeaderView v);

        void onTitleClick(ActivityHeaderView v, String title);

        void onRightClick(ActivityHeaderView v, ImageView rightImage);
    }
}
