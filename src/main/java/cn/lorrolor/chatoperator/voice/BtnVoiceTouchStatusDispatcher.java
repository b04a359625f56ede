/*
 * Converts the raw touch stream of one button into a few callbacks: a press that is refused when
 * it follows the last release too closely, crossings of a line one button height above the
 * button's top while dragging, and a release reported as above or below that line. mPressing gates
 * every later event of a gesture, so a refused press produces no move or release callbacks.
 */
package cn.lorrolor.chatoperator.voice;

import android.view.MotionEvent;
import android.view.View;

/**
 * Turns the touches on a hold-to-talk button into press, drag (above or below the cancel line)
 * and release events.
 */
public class BtnVoiceTouchStatusDispatcher implements View.OnTouchListener {

    /**
     * Receives the touch states of the talk button.
     */
    public interface OnTouchStatusChangedListener {

        void onFirstPress(MotionEvent event);

        void onTouchAboveUpwardLimit(MotionEvent event);

        void onTouchBelowUpwardLimit(MotionEvent event);

        /**
         * A new press came too soon after the previous release.
         */
        void onMaliciousContinualTouch();

        void onReleaseAboveUpwardLimit(MotionEvent event);

        void onReleaseBelowUpwardLimit(MotionEvent event);
    }

    /** presses closer together than this are refused */
    private static final long MIN_PRESS_INTERVAL_MS = 500;
    /** how far above the button (in button heights) a drag must go to count as cancel */
    private static final float UPWARD_LIMIT_RATIO = 1.0f;

    private final OnTouchStatusChangedListener mListener;
    private long mLastReleaseTime;
    private boolean mPressing;
    private Boolean mLastAbove;

    /**
     * Registers itself as the button's touch listener; with a null button nothing is registered
     * and onTouch runs only if called directly.
     */
    public BtnVoiceTouchStatusDispatcher(View button, OnTouchStatusChangedListener listener) {
        mListener = listener;
        if (button != null) {
            button.setOnTouchListener(this);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without a listener it returns false, so the touch is left to the view's other handling.
        if (mListener == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                long now = System.currentTimeMillis();
                // mLastReleaseTime starts at 0, so the first press always passes; after a release
                // at t=1000 ms, a press at t=1300 gives 300 < 500 and is refused.
                if (now - mLastReleaseTime < MIN_PRESS_INTERVAL_MS) {
                    mPressing = false;
                    mListener.onMaliciousContinualTouch();
                    return true;
                }
                mPressing = true;
                // Clearing mLastAbove makes the first move of the new gesture report its side even
                // without a crossing.
                mLastAbove = null;
                v.setPressed(true);
                mListener.onFirstPress(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mPressing) {
                    return true;
                }
                boolean above = isAboveLimit(v, event);
                // Only a crossing of the line is reported.
                if (mLastAbove == null || mLastAbove != above) {
                    mLastAbove = above;
                    if (above) {
                        mListener.onTouchAboveUpwardLimit(event);
                    } else {
                        mListener.onTouchBelowUpwardLimit(event);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The pressed look is cleared even for a refused gesture.
                v.setPressed(false);
                if (!mPressing) {
                    return true;
                }
                mPressing = false;
                mLastReleaseTime = System.currentTimeMillis();
                // A cancelled gesture drops the clip like a release above the line.
                if (event.getActionMasked() == MotionEvent.ACTION_CANCEL || isAboveLimit(v, event)) {
                    mListener.onReleaseAboveUpwardLimit(event);
                } else {
                    mListener.onReleaseBelowUpwardLimit(event);
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * With a 120 px button, y must be below -120, that is, the finger more than one full button
     * height above the button's top; a finger above the top but within that band still counts as
     * below.
     */
    private boolean isAboveLimit(View v, MotionEvent event) {
        // event.getY() is relative to the button's top.
        return event.getY() < -v.getHeight() * UPWARD_LIMIT_RATIO;
    }
}
