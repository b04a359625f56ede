/*
 * An image view whose draw, measure and layout steps only defer to AppCompatImageView. As a
 * result, it draws and sizes itself exactly as its parent class does.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class SloganLight extends AppCompatImageView{
    public SloganLight(Context context) {
        super(context);
    }

    public SloganLight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SloganLight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width=getMeasuredWidth();
        int height=getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
