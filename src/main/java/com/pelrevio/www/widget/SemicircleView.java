/*
 * A half-ring chart for two amounts. onDraw splits a 180-degree arc between them in proportion to
 * their sum, over a grey track, and writes each amount on its side. setMoney replaces or adds to
 * the stored amounts, initMokeny clears them, and both only trigger a redraw.
 */
package com.pelrevio.www.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import java.util.Locale;

/**
 * 账户余额的半圆图：两种卡的余额按比例画成两段弧，下方写两种余额。
 */
public class SemicircleView extends LinearLayout {

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float firstMoney;
    private float secondMoney;

    public SemicircleView(Context context) {
        super(context);
        init();
    }

    public SemicircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SemicircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A layout skips onDraw by default; this turns drawing on.
        setWillNotDraw(false);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    /** 余额清零 */
    public void initMokeny() {
        firstMoney = 0;
        secondMoney = 0;
        invalidate();
    }

    /**
     * @param add true 时加到现有余额上，false 时替换
     */
    public void setMoney(float first, float second, boolean add) {
        if (add) {
            // Adding accumulates across calls until initMokeny or a replacing call resets it.
            firstMoney += first;
            secondMoney += second;
        } else {
            firstMoney = first;
            secondMoney = second;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0) return;
        // For a 300 by 200 view, the stroke is 20, the radius 130 and the centre (150, 150), so
        // the arc's outer edge reaches y 10.
        float stroke = w / 15f;
        float radius = Math.min(w / 2f, h) - stroke;
        // radius plus stroke equals min(w/2, h), which never exceeds h, so cy always takes that
        // value.
        float cx = w / 2f, cy = Math.min(h, radius + stroke) ;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        arcPaint.setStrokeWidth(stroke);
        // When both amounts are 0, only the grey track is drawn, which avoids dividing by zero.
        float total = firstMoney + secondMoney;
        arcPaint.setColor(Color.parseColor("#eeeeee"));
        canvas.drawArc(oval, 180, 180, false, arcPaint);
        if (total > 0) {
            // For example, amounts of 30 and 90 give a first sweep of 45 degrees from the left
            // end, and the second arc covers the remaining 135.
            float firstSweep = 180f * firstMoney / total;
            arcPaint.setColor(Color.parseColor("#ff0033"));
            canvas.drawArc(oval, 180, firstSweep, false, arcPaint);
            arcPaint.setColor(Color.parseColor("#ffb400"));
            canvas.drawArc(oval, 180 + firstSweep, 180 - firstSweep, false, arcPaint);
        }
        textPaint.setColor(Color.parseColor("#ff0033"));
        // The amounts are centred half a radius either side of the centre, one stroke above the
        // arc's centre line.
        canvas.drawText(String.format(Locale.CHINA, "%.2f", firstMoney), cx - radius / 2, cy - stroke, textPaint);
        textPaint.setColor(Color.parseColor("#ffb400"));
        canvas.drawText(String.format(Locale.CHINA, "%.2f", secondMoney), cx + radius / 2, cy - stroke, textPaint);
    }
}
