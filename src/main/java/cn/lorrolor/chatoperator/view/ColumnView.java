/*
 * Draws five rounded bars centred in the padded area. A self-reposting runnable advances a frame
 * counter every 60 ms while running, and onDraw turns that counter into a sine-based height for
 * each bar. stop, hiding or detaching halts the runnable and redraws the bars flat at a quarter of
 * the height.
 */
package cn.lorrolor.chatoperator.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of vertical bars beside the speech button; between start and stop the bars rise and
 * fall in turn to show that the microphone is listening.
 */
public class ColumnView extends View {

    private static final int COLUMN_COUNT = 5;
    /**
     * Delay between frames; together with the π/6 step below, one rise and fall of a bar takes 6
     * frames, about 360 ms.
     */
    private static final long FRAME_MS = 60;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mRunning;
    /**
     * Frame counter that drives the phase; it is reset to 0 by stop.
     */
    private int mFrame;

    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            // A tick still queued after stop sees the flag cleared and ends the loop without
            // reposting.
            if (!mRunning) {
                return;
            }
            mFrame++;
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public ColumnView(Context context) {
        this(context, null);
    }

    public ColumnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColumnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.parseColor("#4A90E2"));
    }

    public void start() {
        // Without this guard, a second start would post another ticker, and the frames would
        // advance twice as fast.
        if (mRunning) {
            return;
        }
        mRunning = true;
        post(mTicker);
    }

    public void stop() {
        mRunning = false;
        removeCallbacks(mTicker);
        // Resetting the frame makes the next start begin from the same phase, and invalidate
        // redraws the flat resting bars.
        mFrame = 0;
        invalidate();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any hidden state stops the animation, so an invisible view does not keep posting frames.
        if (visibility != VISIBLE) {
            stop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping before detaching keeps the ticker from reposting itself on a view that is no
        // longer shown.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        // For example, a 200 px content width gives slots of 40, bars of 20 and a corner radius of
        // 10.
        float slot = w / (float) COLUMN_COUNT;
        float barWidth = slot * 0.5f;
        float radius = barWidth / 2f;
        float centerY = getPaddingTop() + h / 2f;
        for (int i = 0; i < COLUMN_COUNT; i++) {
            float level;
            if (mRunning) {
                // Each bar is a quarter period behind its left neighbour.
                double phase = (mFrame + i * 2) * Math.PI / 6;
                // Level runs from 0.25 to 1. For example, at frame 0 bar 0 has phase 0 and level
                // 0.25, while bar 1 has phase π/3 and level about 0.90.
                level = 0.25f + 0.75f * (float) Math.abs(Math.sin(phase));
            } else {
                level = 0.25f;
            }
            // The half-height never drops below the radius. With h 100 and level 0.25, half is
            // 12.5, so the bar stays at least a full rounded pill.
            float half = Math.max(radius, h * level / 2f);
            float left = getPaddingLeft() + slot * i + (slot - barWidth) / 2f;
            mRect.set(left, centerY - half, left + barWidth, centerY + half);
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
        }
    }
}
