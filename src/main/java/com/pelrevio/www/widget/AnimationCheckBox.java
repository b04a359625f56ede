/*
 * CheckBox whose callOnClick first sets a zero-duration rotation to 180 degrees around the Y axis
 * and then runs the normal click; all four constructors only pass through to CheckBox.
 */
package com.pelrevio.www.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class AnimationCheckBox extends CheckBox {
    @Override
    public boolean callOnClick() {
        // rotationY sets an absolute angle, so later calls leave the view at 180 rather than
        // flipping it back; touch clicks go through performClick and do not reach this method.
        animate().rotationY(180).setDuration(0);
        return super.callOnClick();
    }

    public AnimationCheckBox(Context context) {
        super(context);
    }

    public AnimationCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AnimationCheckBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}
