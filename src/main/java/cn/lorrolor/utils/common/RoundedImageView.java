/*
 * Draws an ImageView's picture clipped to a rounded rectangle with 6dp corners, rebuilt from the
 * view's size on every draw. Whenever a drawable with a real size is set, it reports that size and
 * the view's layout params to the OnLimitListener, which may resize the params.
 */
package cn.lorrolor.utils.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Picture of a chat row with rounded corners. When a picture is set it tells its
 * {@link OnLimitListener} the picture's size, so the row can bound the view's size to it.
 */
public class RoundedImageView extends ImageView {

    /**
     * Told the size of each new picture.
     */
    public interface OnLimitListener {
        /**
         * @param width  picture width in px
         * @param height picture height in px
         * @param lp     this view's layout params, to be sized
         */
        void onLimit(int width, int height, ViewGroup.LayoutParams lp);
    }

    /**
     * Reused on every draw instead of allocating a new path and rectangle each frame.
     */
    private final Path mClip = new Path();
    private final RectF mRect = new RectF();
    private final float mRadius;
    private OnLimitListener mOnLimitListener;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRadius = 6 * getResources().getDisplayMetrics().density;
    }

    public void setOnLimitListener(OnLimitListener listener) {
        mOnLimitListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The listener is skipped when there is nothing to report or nothing to size: no drawable,
        // no listener, or no layout params yet.
        if (drawable != null && mOnLimitListener != null && getLayoutParams() != null) {
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            // Drawables without an intrinsic size report -1, a plain color for example, so they
            // never reach the listener.
            if (w > 0 && h > 0) {
                mOnLimitListener.onLimit(w, h, getLayoutParams());
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getWidth() > 0 && getHeight() > 0) {
            mRect.set(0, 0, getWidth(), getHeight());
            mClip.reset();
            mClip.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
            // restoreToCount removes the clip again, so it does not apply to whatever is drawn on
            // the canvas after this view.
            int save = canvas.save();
            canvas.clipPath(mClip);
            super.onDraw(canvas);
            canvas.restoreToCount(save);
        } else {
            // A view with no size has no corners to round, so the picture is drawn unclipped.
            super.onDraw(canvas);
        }
    }
}
