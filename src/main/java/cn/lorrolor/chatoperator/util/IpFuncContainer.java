/*
 * A FrameLayout whose height is set from outside. setTargetHeight stores a px height and writes it
 * into the layout params, or, before params exist, keeps it for onMeasure to impose as an exact
 * height.
 */
package cn.lorrolor.chatoperator.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds the extension fragments under the input bar; its height follows the keyboard height so
 * a panel takes the keyboard's place.
 */
public class IpFuncContainer extends FrameLayout {

    /**
     * The last requested height in px, never negative.
     */
    private int mTargetHeight;

    public IpFuncContainer(Context context) {
        super(context);
    }

    public IpFuncContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IpFuncContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param height in px; 0 collapses the container
     */
    public void setTargetHeight(int height) {
        // Negative input is clamped, so -10 collapses the container like 0.
        mTargetHeight = Math.max(0, height);
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            // Layout params are reassigned only on a real change, because setLayoutParams triggers
            // a new layout pass.
            if (lp.height != mTargetHeight) {
                lp.height = mTargetHeight;
                setLayoutParams(lp);
            }
        } else {
            // With no params yet, the stored height takes effect through onMeasure on the next
            // layout.
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The target is forced only while params are missing; once they exist, their height field
        // carries it instead.
        if (getLayoutParams() == null) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mTargetHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
