/*
 * Draws the image as usual, then fills a white shape along its bottom edge whose top is a
 * quadratic curve rising toward the middle, so the image appears to end in an upward arc.
 * onMeasure stores the measured size and the curve height for onDraw to use.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.pelrevio.www.utils.CommonUtils;

/**
 * 重写imageview在imageview下面画弧形
 */
public class DesignImageView extends AppCompatImageView {

    private int viewWidth;
    private int viewHeight;
    private int arcHeight;

    public DesignImageView(Context context) {
        super(context);
    }

    public DesignImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DesignImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Path buildArcPath() {
        Path path = new Path();
        path.moveTo(0, viewHeight);
        // The control point is arcHeight above the bottom centre, so the curve peaks at half that
        // height: with arcHeight 15 dp, the peak is 7.5 dp above the bottom edge. Closing the path
        // fills the area between the curve and the bottom edge.
        path.quadTo(viewWidth / 2, viewHeight - arcHeight, viewWidth, viewHeight);
        path.close();
        return path;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#ffffff"));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(buildArcPath(), paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        CommonUtils.dip2px(147.0F);
        arcHeight = CommonUtils.dip2px(15.0F);
    }
}
