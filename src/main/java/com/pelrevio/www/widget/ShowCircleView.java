/*
 * A ring chart: a full orange ring, with a red arc from the top whose sweep is ratio times
 * progress percent of 360 degrees, plus two text lines in the centre. Every setter stores its
 * value and redraws, so a caller stepping setProgress from 0 to 100 makes the arc grow.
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

/**
 * 账本的环形图：整环是实际支出，红色弧是节省的占比（setProgress 按 0~100 的进度画出占比），
 * 中间写实际支出和节省金额。
 */
public class ShowCircleView extends LinearLayout {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Ring thickness in pixels.
     */
    private int strokeWidth = 30;
    private int progress;
    private float ratio;
    private float bili;
    private String actualMoney = "0.00";
    private String saveMoney = "0.00";

    public ShowCircleView(Context context) {
        super(context);
        init();
    }

    public ShowCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShowCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Turns on onDraw, which a layout skips by default.
        setWillNotDraw(false);
        ringPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    public void setCircleStrokeWidth(int width) {
        strokeWidth = width;
        invalidate();
    }

    public void setActualMoney(String money) {
        actualMoney = money;
        invalidate();
    }

    public void setSaveMoney(String money) {
        saveMoney = money;
        invalidate();
    }

    /** 实际支出与节省金额之比 */
    public void setBili(float bili) {
        this.bili = bili;
        invalidate();
    }

    /**
     * @param progress 动画进度 0~100
     * @param ratio    节省金额占总额的比例
     */
    public void setProgress(int progress, String unused, float ratio, String unused2) {
        this.progress = progress;
        this.ratio = ratio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = Math.min(getWidth(), getHeight());
        // Nothing is drawn when the view is no larger than the stroke.
        if (size <= strokeWidth) return;
        float half = strokeWidth / 2f;
        float left = (getWidth() - size) / 2f + half, top = (getHeight() - size) / 2f + half;
        // For a 300 by 200 view with stroke 30, size is 200 and the oval spans x 65 to 235 and y
        // 15 to 185. The stroke therefore stays inside a centred 200-pixel square.
        oval.set(left, top, left + size - strokeWidth, top + size - strokeWidth);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setColor(Color.parseColor("#ffb400"));
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // NaN or infinite ratios count as 0; other values are clamped to the range 0 to 1.
        float r = Float.isNaN(ratio) || Float.isInfinite(ratio) ? 0 : Math.max(0, Math.min(1, ratio));
        ringPaint.setColor(Color.parseColor("#ff0033"));
        // For example, ratio 0.25 at progress 50 sweeps 45 degrees clockwise from the top.
        canvas.drawArc(oval, -90, 360f * r * progress / 100f, false, ringPaint);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        textPaint.setColor(Color.parseColor("#333333"));
        // The first line sits half a text height above the centre, and the second one text height
        // below it.
        canvas.drawText("实际支出 " + actualMoney, cx, cy - textPaint.getTextSize() / 2, textPaint);
        textPaint.setColor(Color.parseColor("#ff0033"));
        canvas.drawText("节省 " + saveMoney, cx, cy + textPaint.getTextSize(), textPaint);
    }
}
