/*
 * Adds nothing of its own and behaves exactly like MyZHYFlowLayout.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 流式布局，同 {@link MyZHYFlowLayout}。
 */
public class MyFlowLayout extends MyZHYFlowLayout {

    public MyFlowLayout(Context context) {
        super(context);
    }

    public MyFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
