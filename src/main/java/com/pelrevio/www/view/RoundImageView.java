/*
 * An image view clipped to rounded corners. onLayout records the view's size in bounds. draw
 * paints a white rounded rectangle in an offscreen layer, then draws the image into a second layer
 * composited with SRC_IN, so only pixels inside the rounded shape survive. The default radius is 6
 * scaled by screen density.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class RoundImageView extends AppCompatImageView {
    private final RectF bounds = new RectF();
    private float radius = 6.0f;
    private final Paint maskPaint = new Paint();
    private final Paint shapePaint = new Paint();
    private void initPaints(){
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        shapePaint.setAntiAlias(true);
        shapePaint.setColor(Color.WHITE);

        float density = getResources().getDisplayMetrics().density;
        // For example, at density 3.0 the 6 becomes 18 px. setRectAdius stores its argument
        // unscaled, as raw pixels.
        radius = radius * density;
    }
    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }
    @Override
    public void draw(Canvas canvas) {
        // The mask layer's SRC_IN paint keeps image pixels only where the rounded rectangle drawn
        // beneath has alpha.
        canvas.saveLayer(bounds, shapePaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(bounds, radius, radius, shapePaint);
        canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = getWidth();
        int h = getHeight();
        // bounds is set only here, so it is empty until the first layout pass.
        bounds.set(0, 0, w, h);
    }
    public void setRectAdius(float roundPx){
        radius = roundPx;
        invalidate();
    }
    public RoundImageView(Context context) {
        super(context);
        initPaints();
    }
}
