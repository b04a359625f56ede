/*
 * Turns raw touches on the camera preview into two kinds of callbacks. A single-finger tap reports
 * its position for focusing, and a two-finger pinch reports one zoom step for every 40 px change
 * in finger spacing. The multi-touch flag and the baseline distance are reset at the start of each
 * new gesture.
 */
package cn.lorrolor.video.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The touch layer over the camera preview: a tap asks for focus there, a two-finger pinch zooms.
 */
public class CameraView extends View {

    /**
     * Told the gestures on the preview.
     */
    public interface OnViewTouchListener {

        void handleFocus(float x, float y);

        /**
         * @param zoomIn true when the fingers move apart
         */
        void handleZoom(boolean zoomIn);
    }

    /** finger distance change (px) that makes one zoom step */
    private static final float ZOOM_STEP_PX = 40;

    private OnViewTouchListener mListener;
    /**
     * Finger spacing at the last zoom step; -1 means no pinch is being tracked.
     */
    private float mLastDistance = -1;
    /**
     * Set once a second finger lands, so the gesture's final lift is not taken as a focus tap.
     */
    private boolean mMultiTouch;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnViewTouchListener(OnViewTouchListener listener) {
        mListener = listener;
    }

    /**
     * Clears the whole listener, so focus taps stop as well as zoom.
     */
    public void removeOnZoomListener() {
        mListener = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mMultiTouch = false;
                mLastDistance = -1;
                // Returning true for every action keeps the rest of the gesture coming to this
                // view.
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                mMultiTouch = true;
                mLastDistance = distance(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2 && mLastDistance > 0) {
                    float d = distance(event);
                    // The baseline moves only when a step fires, so slow spreading adds up: going
                    // from 200 px to 230 px does nothing, while reaching 245 px gives one zoom-in
                    // and a new baseline of 245.
                    if (Math.abs(d - mLastDistance) >= ZOOM_STEP_PX) {
                        if (mListener != null) {
                            mListener.handleZoom(d > mLastDistance);
                        }
                        mLastDistance = d;
                    }
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of several fingers stops zooming until another finger lands and sets
                // a new baseline.
                mLastDistance = -1;
                return true;
            case MotionEvent.ACTION_UP:
                if (!mMultiTouch && mListener != null) {
                    mListener.handleFocus(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    private static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
