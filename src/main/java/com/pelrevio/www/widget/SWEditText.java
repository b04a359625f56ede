/*
 * A text field with a right-hand compound icon whose visibility is recomputed on every text change
 * and focus change. A tap released over the icon runs onRightDrawableClick instead of the normal
 * touch handling. Subclasses change the icon, when it shows and what a tap does by overriding
 * createRightDrawable, showRightDrawable and onRightDrawableClick.
 */
package com.pelrevio.www.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有内容且有焦点时右侧显示清除图标，点一下清空。
 */
public class SWEditText extends EditText {

    protected Drawable rightDrawable;

    public SWEditText(Context context) {
        super(context);
        init();
    }

    public SWEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SWEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from init inside this class's constructor. An override therefore runs before the
     * subclass's own constructor body and must not rely on the subclass's fields.
     */
    protected Drawable createRightDrawable() {
        return ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
    }

    private void init() {
        rightDrawable = createRightDrawable();
        // A square icon 1.2 times the text size, so 42-pixel text gives a 50-pixel icon.
        int size = (int) (getTextSize() * 1.2f);
        rightDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateRightDrawable();
            }
        });
        // Sets the starting icon state before any text change or focus event.
        updateRightDrawable();
    }

    protected boolean showRightDrawable() {
        // The icon shows only when the field is focused and not empty.
        return hasFocus() && length() > 0;
    }

    protected void updateRightDrawable() {
        Drawable[] d = getCompoundDrawables();
        // Only the right slot changes; the left, top and bottom drawables are kept.
        setCompoundDrawables(d[0], d[1], showRightDrawable() ? rightDrawable : null, d[3]);
    }

    /** 点了右侧图标 */
    protected void onRightDrawableClick() {
        setText("");
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateRightDrawable();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reacts only while the icon is currently shown.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The tap zone starts one icon width left of the right padding and runs to the right
            // edge. For example, width 500, padding 20 and a 50-pixel icon give a zone from x 430.
            int left = getWidth() - getPaddingRight() - rightDrawable.getBounds().width();
            if (event.getX() >= left) {
                onRightDrawableClick();
                // Returning here keeps this release from reaching the superclass.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
