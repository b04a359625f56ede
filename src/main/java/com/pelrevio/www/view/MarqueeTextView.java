/*
 * A single-line TextView that scrolls its text as a marquee forever. It reports itself as focused
 * at all times, so the marquee runs even when another view has focus; scrolling only happens when
 * the text is wider than the view.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 一直跑马灯滚动的单行文字：始终认为自己有焦点。
 */
public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context) {
        super(context);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 means repeat indefinitely, rather than stopping after a fixed number of passes.
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        // TextView runs a marquee only for a focused view, so answering true keeps it scrolling
        // while other views hold focus.
        return true;
    }
}
