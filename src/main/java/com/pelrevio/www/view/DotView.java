/*
 * Draws a filled red circle with a radius of 50 px. Its centre is half the default display's width
 * and height, read once when the view is created, in the view's own coordinates. The dot is
 * therefore centred on the screen only when the view spans the whole display from its top-left
 * corner.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public class DotView extends View {
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(screenWidth / 2, screenHeight / 2, radius, paint);
    }

    private Paint paint;
    private int radius = 50;
    private Context context;
    private int screenWidth;
    private int screenHeight;

    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    public DotView(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    public DotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true); // 画笔为抗锯齿
        paint.setColor(Color.RED); // 画笔颜色为红色
        paint.setStyle(Paint.Style.FILL); // 画笔样式为实心
        paint.setStrokeWidth(0);
        // The display size is read only here, so later size changes do not move the dot.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
    }
}
