/*
 * A title line with an image and a count badge, inflated from a layout. setAttrs reads the title,
 * image resource, text size and color from TextLineImageView attributes into fields. initView then
 * applies those fields to the inflated views. setTextCircle shows or hides the badge.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import app.StyleableIds;

import com.pelrevio.www.R;
import com.pelrevio.www.utils.StringUtils;

public class TextLineImageView extends MyCustomView {
    private int textSize;
    private int textColor;
    private TextView circleTextView;
    private int imageResId;
    private ImageView imageView;
    private String title;
    private TextView titleTextView;

    public TextLineImageView(Context context) {
        super(context);
    }

    public TextLineImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextLineImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextLineImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setAttrs(AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                StyleableIds.TextLineImageView);
        title = a.getString(3);
        // -1 when no image attribute is set.
        imageResId = a.getResourceId(1, -1);
        // Read as a plain int, not a dimension; TextView.setTextSize later treats it as sp, with a
        // default of 16.
        textSize = a.getInt(2, 16);
        // When no color is given, the resolved main black color is used.
        textColor = a.getColor(0, context.getResources().getColor(R.color.main_black));
    }

    @Override
    public void initView(LayoutInflater inflater) {
        inflater.inflate(R.layout.text_line_image_view, this, true);
        circleTextView = (TextView) findViewById(R.id.line_text_tv_circle);
        imageView = (ImageView) findViewById(R.id.line_text_image);
        titleTextView = (TextView) findViewById(R.id.line_text_tv_title);
        // 设置标题
        if (!StringUtils.isBlank(title)) {
            titleTextView.setText(title);
        }
        if (!StringUtils.isBlank(imageResId + "")) {
            imageView.setImageResource(imageResId);
        }
        titleTextView.setTextColor(textColor);
        // Applied unconditionally, so the defaults from setAttrs take effect when no attributes
        // were given.
        titleTextView.setTextSize(textSize);
    }

    /**
     * 设置角标文本，大于99时显示99+，为空或为0时隐藏
     *
     * @param text
     */
    public void setTextCircle(String text) {
        // Blank or "0" hides the badge. Otherwise the text must parse as an int, or parseInt
        // throws: "7" shows "7" and "150" shows "99+".
        if (StringUtils.isBlank(text) || text.equals("0")) {
            circleTextView.setVisibility(GONE);
        } else {
            circleTextView.setVisibility(VISIBLE);
            if (Integer.parseInt(text) <= 99) {
                circleTextView.setText(text);
            } else {
                circleTextView.setText("99+");
            }
        }
    }
}
