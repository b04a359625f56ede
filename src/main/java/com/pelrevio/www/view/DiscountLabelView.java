/*
 * Draws a corner ribbon: a filled band from the top edge to the right edge along the top-right
 * diagonal, with the label written along a line down its middle. The paints, text bounds and text
 * offset are set up once in the constructor, while onDraw rebuilds both paths from squareSize,
 * which onMeasure sets. The setters change a paint or the label, call invalidate and return the
 * view for chaining.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 标签View
 */
public class DiscountLabelView extends View {

    // 默认大小
    private int defaultSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 73, getResources().getDisplayMetrics());
    // 大小
    int squareSize;
    int measuredHeight;
    // 字号
    private float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics());
    // 背景颜色
    private int bgColor = 0xFFFF0000;
    private Path arrowPath, textPath;
    // 背景和文字的画笔
    private Paint bgPaint, textPaint;
    private Rect textBounds;
    /**
     * Half the label's pixel height, cut to a whole number by integer division, times sin 45°. A
     * height of 13 gives 6 × 0.707 ≈ 4.24, which onDraw truncates to 4 as the vertical offset of
     * the text from its path.
     */
    private double textOffset;
    private String label = "优品专区";
    private int textColor = Color.WHITE;

    public DiscountLabelView(Context context) {
        this(context, null);
    }

    public DiscountLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscountLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textBounds = new Rect();
        initPaints();
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        bgPaint = new Paint();
        bgPaint.setColor(bgColor);
        bgPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        //calc text bounds
        textPaint.getTextBounds(label, 0, label.length(), textBounds);
        //text offset
        textOffset = (textBounds.height()/2) * Math.sin(Math.PI /4);

        arrowPath = new Path();
        textPath = new Path();
    }

    // 设置路径
    private void buildPaths() {
        arrowPath.reset();
        textPath.reset();
        // With a squareSize of 200, the band has corners (0,0), (100,0), (200,100) and (200,200);
        // the side from (200,200) back to (0,0) is the diagonal.
        arrowPath.moveTo(0, 0);
        arrowPath.lineTo(squareSize / 2, 0);
        arrowPath.lineTo(squareSize, squareSize / 2);
        arrowPath.lineTo(squareSize, squareSize);
        arrowPath.close();

        // The text line y = x − s/4 runs halfway between the diagonal y = x and the inner edge y =
        // x − s/2; for 200 it goes from (50,0) to (200,150).
        textPath.moveTo(squareSize / 4,0);
        textPath.lineTo(squareSize, squareSize - squareSize / 4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        buildPaths();
        canvas.drawPath(arrowPath, bgPaint);
        canvas.drawTextOnPath(label, textPath, 0, (int) textOffset, textPaint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // Sizes are used only when both axes are exact. The square side is the smaller size, yet
        // the height is the width size: 100 wide by 80 high gives 80 wide and 100 high. Any other
        // mode uses 73 dp for both.
        if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
            squareSize = Math.min(widthSpecSize, heightSpecSize);
            measuredHeight = widthSpecSize;
        } else {
            squareSize = measuredHeight = defaultSize;
        }
        setMeasuredDimension(squareSize, measuredHeight);
    }

    /**
     * Takes a colour int and only repaints the band; it does not set a View background.
     */
    public DiscountLabelView setBackground(int color) {
        bgPaint.setColor(color);
        invalidate();
        return this;
    }

    public DiscountLabelView setText(String text) {
        label = text;
        invalidate();
        return this;
    }

    public DiscountLabelView setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
        return this;
    }

}
