/*
 * Adds no behaviour to LinearLayout. The three constructors only pass their arguments to the
 * matching parent constructors, so the layout can be inflated from XML or built in code.
 */
package cn.lorrolor.uiview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row layout that takes the long press of a picture-and-text message.
 */
public class XNLongClickLinearLayout extends LinearLayout {

    public XNLongClickLinearLayout(Context context) {
        super(context);
    }

    public XNLongClickLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XNLongClickLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
