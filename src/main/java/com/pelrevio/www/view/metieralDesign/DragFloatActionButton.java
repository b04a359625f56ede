/*
 * Subclass in this package that mirrors the three standard View constructors and passes each one
 * straight to the superclass, so layouts can refer to this package's name.
 */
package com.pelrevio.www.view.metieralDesign;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可拖动、松手后贴边的悬浮按钮，同 {@link com.pelrevio.www.view.DragFloatActionButton}。
 */
public class DragFloatActionButton extends com.pelrevio.www.view.DragFloatActionButton {

    public DragFloatActionButton(Context context) {
        super(context);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
