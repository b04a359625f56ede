/*
 * Shows a label and a value as two text views inflated from a layout, with an optional divider
 * line below. setAttrs copies the XML attributes into fields, and initView then applies them to
 * the inflated views, so the XML values only show if setAttrs has run before initView. The public
 * setters change the views afterwards and need initView to have run first, since the text views
 * are assigned there.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.StyleableIds;

import com.pelrevio.www.R;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;

/**
 * 1、标题 和 内容
 * 2、标题可以设置 给居右展示
 */
public class CommonView extends MyCustomView {
    private TextView firstText;
    private TextView secondText;
    /**
     * Label and value text from attribute indices 1 and 4, or null when absent, which setText
     * shows as empty text.
     */
    private String firstString;
    private String secondString;
    /**
     * -1 marks a missing color attribute, and initView then keeps the layout's own color.
     */
    private int firstColor;
    private int secondColor;
    private boolean gravityRight;
    /**
     * Label width in pixels from getDimension, or -1 when unset, in which case the layout's own
     * width stays.
     */
    private float firstWidth;
    private boolean lineVisible;
    private View lineView;
    /**
     * Size for both texts, default 18, passed to setTextSize and so read as scaled pixels.
     */
    private int textSize;

    public CommonView(Context context) {
        super(context);
    }

    public CommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CommonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public TextView getSecond_text() {
        return secondText;
    }

    /**
     * Returns the value text with surrounding whitespace removed, so a value of "  " gives an
     * empty string.
     */
    public String getStrSecond() {
        return secondText.getText().toString().trim();
    }

    @Override
    public void initView(LayoutInflater inflater) {
        inflater.inflate(R.layout.common_view, this, true);
        firstText = (TextView) findViewById(R.id.tv_frist_text);
        secondText = (TextView) findViewById(R.id.tv_second_text);
        lineView = findViewById(R.id.line_view);
        Logger.i("CommonView", "String:" + firstText + ":" + secondText);
        firstText.setText(firstString);
        secondText.setText(secondString);
        firstText.setTextSize(textSize);
        secondText.setTextSize(textSize);
        if (firstColor != -1) {
            firstText.setTextColor(firstColor);
        }
        if (secondColor != -1) {
            secondText.setTextColor(secondColor);
        }
        if (gravityRight) {
            firstText.setGravity(Gravity.RIGHT);
        }
        if (firstWidth != -1) {
            // The new params carry no rules or margins, so they replace whatever positioning the
            // layout gave the label; a width of 120.7 px is truncated to 120.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) firstWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            firstText.setLayoutParams(layoutParams);
        }
        if (lineVisible) {
            lineView.setVisibility(VISIBLE);
        } else {
            lineView.setVisibility(GONE);
        }
    }

    @Override
    public void setAttrs(AttributeSet attrs) {
        // The numbers read below are positions within StyleableIds.CommonView, not attribute ids.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.CommonView);
        firstString = typedArray.getString(1);
        secondString = typedArray.getString(4);
        firstColor = typedArray.getColor(0, -1);
        secondColor = typedArray.getColor(3, -1);
        //第一个字显示为居右
        gravityRight = typedArray.getBoolean(6, false);
        //第一个字宽度
        firstWidth = typedArray.getDimension(2, -1);
        lineVisible = typedArray.getBoolean(5, false);
        textSize = typedArray.getInteger(7, 18);
    }

    public void setFirstColor(int color) {
        if (color != -1) {
            firstText.setTextColor(color);
        }
    }

    /**
     * Blank input returns early, so this cannot clear the label.
     */
    public void setFirstString(String firstString) {
        if (StringUtils.isBlank(firstString)) return;
        firstText.setText(firstString);
    }

    /**
     * Width is in pixels and, as in initView, replaces the label's existing layout params.
     */
    public void setFirstWidth(int width) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        firstText.setLayoutParams(layoutParams);
    }

    public void setSecondColor(int color) {
        if (color != -1) {
            secondText.setTextColor(color);
        }
    }

    public void setSecondString(String secondString) {
        if (StringUtils.isBlank(secondString)) return;
        secondText.setText(secondString);
    }

    /**
     * Only swaps the reference; later setters and getStrSecond act on the given view, not the one
     * inflated in initView.
     */
    public void setSecond_text(TextView second_text) {
        this.secondText = second_text;
    }
}
