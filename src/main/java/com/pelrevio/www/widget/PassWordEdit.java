/*
 * A text field drawn as six boxes, with one dot per stored character. The caller pushes content
 * through noDataChange instead of typing it, and onDraw paints from the stored string alone.
 */
package com.pelrevio.www.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 6 位支付密码框：画 6 个格子，已输入的位数画成圆点；内容由 noDataChange 设置（自带数字键盘输入）。
 */
public class PassWordEdit extends EditText {

    private static final int LENGTH = 6;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Never null, because noDataChange turns null into an empty string.
     */
    private String password = "";

    public PassWordEdit(Context context) {
        super(context);
        init();
    }

    public PassWordEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PassWordEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.parseColor("#cccccc"));
        borderPaint.setStrokeWidth(2);
        dotPaint.setColor(Color.parseColor("#333333"));
        setCursorVisible(false);
        setBackgroundColor(Color.TRANSPARENT);
    }

    /** 显示已输入的密码（画成圆点） */
    public void noDataChange(String password) {
        this.password = password == null ? "" : password;
        // setText keeps the field's own text equal to the drawn string.
        setText(this.password);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The superclass draw is skipped, so the field's text itself never appears, only the boxes
        // and dots.
        int w = getWidth(), h = getHeight();
        float cell = (float) w / LENGTH;
        // Inset by 1 pixel so the 2-pixel stroke stays inside the view.
        canvas.drawRect(1, 1, w - 1, h - 1, borderPaint);
        for (int i = 1; i < LENGTH; i++) {
            canvas.drawLine(cell * i, 0, cell * i, h, borderPaint);
        }
        // For a 600 by 100 view, cell is 100 and radius is 12.5. Dots are centred at x 50, 150 and
        // so on, at y 50.
        float radius = Math.min(cell, h) / 8f;
        // Characters beyond the sixth draw nothing.
        for (int i = 0; i < password.length() && i < LENGTH; i++) {
            canvas.drawCircle(cell * i + cell / 2, h / 2f, radius, dotPaint);
        }
    }
}
