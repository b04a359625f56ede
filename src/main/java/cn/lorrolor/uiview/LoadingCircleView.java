/*
 * Draws a progress ring. refreshDrawable clamps the value and invalidates, then onDraw paints a
 * full faint track and a white arc over it whose sweep follows the stored percent.
 */
package cn.lorrolor.uiview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with the upload progress of a message (0 to 100).
 */
public class LoadingCircleView extends View {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;

    public LoadingCircleView(Context context) {
        this(context, null);
    }

    public LoadingCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The stroke is 3 dp in pixels, and both paints share it so the arc covers the track
        // exactly.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(stroke);
        mTrackPaint.setColor(0x66FFFFFF);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.WHITE);
    }

    /**
     * @param progress 0 to 100
     */
    public void refreshDrawable(int progress) {
        // Clamping keeps the sweep between 0 and 360 degrees: 150 is stored as 100 and -5 as 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = mProgressPaint.getStrokeWidth();
        // A stroke is centred on its path, so the square shrinks by one stroke width to keep the
        // ring inside the padding. On a 40 px view with a 6 px stroke the square is 34 px and
        // starts at 3 px, and the stroke then spans 0 to 40.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - stroke;
        if (size <= 0) {
            return;
        }
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        mOval.set(left, top, left + size, top + size);
        canvas.drawArc(mOval, 0, 360, false, mTrackPaint);
        // A start of -90 degrees is the top, so 25 percent sweeps 90 degrees clockwise.
        canvas.drawArc(mOval, -90, 360f * mProgress / 100f, false, mProgressPaint);
    }
}
