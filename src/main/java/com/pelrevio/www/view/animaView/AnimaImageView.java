/*
 * Displays an image as a normal AppCompatImageView while logging each measure, layout and draw
 * pass under the tag "sort". Only the attribute-set constructor logs construction, and the log
 * calls sit before or after the super call in each pass.
 */
package com.pelrevio.www.view.animaView;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.pelrevio.www.utils.Logger;

public class AnimaImageView extends AppCompatImageView {
    public AnimaImageView(Context context) {
        super(context);
    }

    public AnimaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Logger.i( "sort", "AnimaImageView");
    }

    public AnimaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Logger.i( "sort", "onDraw");
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Logger.i( "sort", "onLayout");
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Logger.i( "sort", "onMeasure");
    }
}
