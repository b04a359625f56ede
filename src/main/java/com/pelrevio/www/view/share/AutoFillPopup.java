/*
 * Shows one line of suggestion text in a popup that wraps its size to the text. The page sets the
 * text and a click handler through setTextAndListener, reads the text back with getText, and shows
 * the popup itself. The popup holds only the single TextView built in the constructor.
 */
package com.pelrevio.www.view.share;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 输入框下方的自动填写建议：显示一条文字（如登录手机号、用户名），点它由页面填入。
 */
public class AutoFillPopup extends PopupWindow {

    private final TextView textView;

    public AutoFillPopup(Context context) {
        textView = new TextView(context);
        // Padding is 10dp converted to pixels for this screen, for example 30px at density 3.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        textView.setPadding(pad, pad, pad, pad);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setBackgroundColor(Color.WHITE);
        setContentView(textView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Changes only the text; a listener set earlier stays attached to the view.
     */
    public void setText(String text) {
        textView.setText(text);
    }

    public String getText() {
        return textView.getText().toString();
    }

    /** 设置建议文字和点击它时的处理 */
    public void setTextAndListener(String text, View.OnClickListener listener) {
        textView.setText(text);
        textView.setOnClickListener(listener);
    }
}
