/*
 * Keyboard detection is built on onSizeChanged. A height-only change larger than the threshold
 * sets mInputShowing, and the listener hears only real transitions, never repeats of the same
 * state.
 */
package cn.lorrolor.uiview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The chat window's root: tells its listener when the soft keyboard shows or hides, which it
 * sees as the layout shrinking or growing by more than a quarter of the screen.
 */
public class CustomInsetsFrameLayout extends FrameLayout {

    /**
     * Told when the keyboard shows or hides.
     */
    public interface ViewChangeListener {
        void inputShow(boolean show);
    }

    private ViewChangeListener mListener;
    /**
     * The last reported state. It starts false, so a first growth is not reported as a hide.
     */
    private boolean mInputShowing;

    public CustomInsetsFrameLayout(Context context) {
        super(context);
    }

    public CustomInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomInsetsFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setViewChaneListener(ViewChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout has an old height of 0 and nothing to compare with, and a change in
        // width is not treated as a keyboard change, so both are ignored.
        if (oldh == 0 || w != oldw) {
            return;
        }
        // For example, a 2000 px screen gives 500: shrinking from 1800 to 1000 reports showing,
        // while a 300 px change reports nothing.
        int threshold = getResources().getDisplayMetrics().heightPixels / 4;
        boolean showing;
        if (oldh - h > threshold) {
            showing = true;
        } else if (h - oldh > threshold) {
            showing = false;
        } else {
            return;
        }
        if (showing != mInputShowing) {
            mInputShowing = showing;
            if (mListener != null) {
                mListener.inputShow(showing);
            }
        }
    }
}
