/*
 * Draws a scanning overlay that grows with the view: a square frame centred in the view, a
 * translucent mask over everything outside it, short bars at each corner, and a bar that slides
 * down inside the frame. onDraw rebuilds the frame from the current size every time, so it follows
 * layout changes. laserTop is the only state kept between frames. Each draw moves it down and
 * schedules the next redraw of the frame area, so the animation keeps itself running while the
 * view is drawn.
 */
package com.pelrevio.www.zxingjava.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 扫码框: 框外半透明遮罩，四角标记，框内上下移动的扫描线。
 */
public final class ViewfinderView extends View {
    /**
     * At 20 ms per frame the bar is redrawn about 50 times a second, ignoring how long drawing
     * takes.
     */
    private static final long ANIMATION_DELAY = 20L;
    private static final int MASK_COLOR = 0x60000000;
    private static final int CORNER_COLOR = 0xFF00C853;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    /**
     * -1 is above any frame top, so the first draw always resets the bar to the top of the frame.
     */
    private int laserTop = -1;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 扫码框: 居中的正方形，边长为宽度的 3/5 */
    private Rect frameRect() {
        // The side is three fifths of the smaller dimension. For example, 1080x1920 gives size
        // 648, left (1080-648)/2 = 216 and top (1920-648)/2 = 636.
        int size = Math.min(getWidth(), getHeight()) * 3 / 5;
        int left = (getWidth() - size) / 2;
        int top = (getHeight() - size) / 2;
        // One Rect is reused, so onDraw allocates nothing. The returned object changes on every
        // call.
        frame.set(left, top, left + size, top + size);
        return frame;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before layout the size is zero and there is no frame to draw.
        if (getWidth() == 0 || getHeight() == 0) return;
        Rect f = frameRect();
        int width = getWidth();
        int height = getHeight();

        paint.setColor(MASK_COLOR);
        // Four strips cover all of the view except the frame: full-width strips above and below
        // it, and side strips only as tall as the frame.
        canvas.drawRect(0, 0, width, f.top, paint);
        canvas.drawRect(0, f.top, f.left, f.bottom, paint);
        canvas.drawRect(f.right, f.top, width, f.bottom, paint);
        canvas.drawRect(0, f.bottom, width, height, paint);

        float density = getResources().getDisplayMetrics().density;
        // Corner bars are sized in dp. At density 3 each bar is 60 px long and 9 px thick.
        int len = (int) (20 * density);
        int thick = (int) (3 * density);
        paint.setColor(CORNER_COLOR);
        // Each corner is one horizontal and one vertical bar that share the corner point.
        canvas.drawRect(f.left, f.top, f.left + len, f.top + thick, paint);
        canvas.drawRect(f.left, f.top, f.left + thick, f.top + len, paint);
        canvas.drawRect(f.right - len, f.top, f.right, f.top + thick, paint);
        canvas.drawRect(f.right - thick, f.top, f.right, f.top + len, paint);
        canvas.drawRect(f.left, f.bottom - thick, f.left + len, f.bottom, paint);
        canvas.drawRect(f.left, f.bottom - len, f.left + thick, f.bottom, paint);
        canvas.drawRect(f.right - len, f.bottom - thick, f.right, f.bottom, paint);
        canvas.drawRect(f.right - thick, f.bottom - len, f.right, f.bottom, paint);

        // Restarts the bar at the top once it passes the bottom, or when a resize leaves it
        // outside the new frame.
        if (laserTop < f.top || laserTop > f.bottom - thick) {
            laserTop = f.top;
        }
        paint.setColor(Color.argb(0xC0, 0x00, 0xC8, 0x53));
        // The bar is inset by the corner thickness on both sides. Its height is half that
        // thickness, but at least 1 px when thick is 0 or 1.
        canvas.drawRect(f.left + thick, laserTop, f.right - thick, laserTop + Math.max(1, thick / 2), paint);
        // Moves 4 dp per frame. At density 3 that is 12 px, so a 648 px frame takes about 54
        // frames, roughly 1.1 s, per sweep.
        laserTop += (int) (4 * density);

        // Only the frame area is invalidated, which calls onDraw again after the delay and keeps
        // the loop going.
        postInvalidateDelayed(ANIMATION_DELAY, f.left, f.top, f.right, f.bottom);
    }

    /** 重新画扫码框 */
    public void drawViewfinder() {
        // Forces a full redraw, mask included, instead of only the frame area.
        invalidate();
    }
}
