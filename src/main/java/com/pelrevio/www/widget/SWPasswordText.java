/*
 * A password field built on SWEditText, where the right icon toggles between masked and plain
 * text. visible records which of the two is active.
 */
package com.pelrevio.www.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * 密码输入框：右侧的眼睛图标切换显示/隐藏密码。
 */
public class SWPasswordText extends SWEditText {

    private boolean visible;

    public SWPasswordText(Context context) {
        super(context);
        // Runs after the superclass constructor, so the field always starts masked, whatever input
        // type the layout gave.
        hidePassword();
    }

    public SWPasswordText(Context context, AttributeSet attrs) {
        super(context, attrs);
        hidePassword();
    }

    public SWPasswordText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hidePassword();
    }

    private void hidePassword() {
        visible = false;
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    protected Drawable createRightDrawable() {
        return ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_view);
    }

    @Override
    protected boolean showRightDrawable() {
        // Unlike the parent, the icon shows whenever there is text, focused or not.
        return length() > 0;
    }

    @Override
    protected void onRightDrawableClick() {
        visible = !visible;
        setInputType(InputType.TYPE_CLASS_TEXT
                | (visible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        // Puts the cursor after the last character once the input type has changed.
        setSelection(length());
    }
}
