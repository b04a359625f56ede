/*
 * A title bar inflated from a layout. setAttrs reads a title, a left icon and a background color
 * from TitleView attributes into fields. initView then puts the title and icon on the text view
 * and the color on the root layout.
 */
package com.pelrevio.www.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.StyleableIds;

import com.pelrevio.www.R;
import com.pelrevio.www.utils.LogUtils;
import com.pelrevio.www.utils.StringUtils;

public class TitleView extends MyCustomView {
    private String title;
    private Drawable icon;
    private TextView titleTextView;
    private int backgroundColor;
    private RelativeLayout rootLayout;

    public TitleView(Context context) {
        super(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument View constructor exists from API 21.
     */
    @TargetApi(21)
    public TitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void initView(LayoutInflater inflater) {
        inflater.inflate(R.layout.title_view, this, true);
        titleTextView = (TextView) findViewById(R.id.first_title);
        rootLayout = (RelativeLayout) findViewById(R.id.rl);
        // 设置标题
        if (!StringUtils.isBlank(title)) {
            titleTextView.setText(title);
        }
        // Always applied; when the attribute is absent it is the resolved main_black color.
        rootLayout.setBackgroundColor(backgroundColor);
        if (icon != null) {
            // setCompoundDrawables draws only within the drawable's bounds, so they are set here
            // from its minimum size.
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            titleTextView.setCompoundDrawables(icon, null, null, null);
        }
    }

    @Override
    public void setAttrs(AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                StyleableIds.TitleView);
        // Attribute indices: 0 background, 1 icon, 2 title; getString and getDrawable return null
        // when unset.
        title = a.getString(2);
        icon = a.getDrawable(1);
        backgroundColor = a.getColor(0, context.getResources().getColor(R.color.main_black));
        // Logs the title read from attributes, which is null when none was given.
        LogUtils.i("TitleView", "title:" + title);
    }
}
