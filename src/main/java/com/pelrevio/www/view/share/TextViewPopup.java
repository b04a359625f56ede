/*
 * A popup whose content is a single styled TextView built by createContentView. Callers change its
 * text and click handler after creation through the setters. The text field keeps the last text
 * given, so that createContentView can apply it.
 */
package com.pelrevio.www.view.share;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.ScreenUtils;

public class TextViewPopup extends BasePopupWindow {
    private TextView textView;
    private String text;

    public TextViewPopup(Activity context) {
        super(context);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected View createContentView() {
        // The text field is used as it stands when the base class builds the content. Later
        // changes go through setText or setTextAndListener.
        textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(ContextCompat.getColor(context, R.color.c_time0113_999));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = CommonUtils.dip2px(12);
        // The padding is 12 dp on the left, right and bottom, and 22 dp on top.
        textView.setPadding(padding, CommonUtils.dip2px(22), padding, padding);
        textView.setWidth(ScreenUtils.getRelWidth(90));
        textView.setBackgroundResource(R.drawable.address_new_input);
        // The popup never takes focus, so the window underneath keeps input.
        setFocusable(false);
        return textView;
    }

    public CharSequence getText() {
        // This needs createContentView to have run first, as do setListener and both setters,
        // since they all use textView.
        return textView.getText();
    }

    public void setListener(View.OnClickListener listener) {
        textView.setOnClickListener(listener);
    }

    public void setText(String text) {
        this.text = text;
        textView.setText(text);
    }
    public void setTextAndListener(String text,View.OnClickListener listener){
        this.text = text;
        textView.setText(text);
        textView.setOnClickListener(listener);
    }

    @Override
    protected void showMask(View v) {

    }

    public TextViewPopup(Activity context, String text) {
        super(context);
        this.text = text;
    }
}
