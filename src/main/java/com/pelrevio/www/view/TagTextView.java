/*
 * A tag drawn directly on the canvas: a filled rounded rectangle, then a border stroked over the
 * same rectangle, then the text centered on top. onMeasure sizes the tag and stores width and
 * height, and onDraw uses them as the shape bounds. Colors, corner radius, border width, text and
 * size come from CommodityLabelView attributes or from the setters. Setters that change text or
 * size also request layout, since the measured size depends on them.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import app.StyleableIds;

import com.pelrevio.www.utils.UIUtils;

public class TagTextView extends AppCompatTextView {


    /**
     * Shape bounds for onDraw; these start values are replaced on each onMeasure.
     */
    private int width = 550;
    private int height = UIUtils.dip2px(20);

    private int defaultBorderColor = Color.parseColor("#ff0033");
    private int defaultBkColor = getResources().getColor(android.R.color.white);
    private int defaultTextColor = getResources().getColor(android.R.color.black);

    private int bkColor = Color.parseColor("#ffffff");
    private int borderColor = Color.parseColor("#ff0033");
    private int divider = UIUtils.dip2px(1);
    private int radian = UIUtils.dip2px(3);
    private int textColor = getResources().getColor(android.R.color.black);
    /**
     * Given straight to Paint.setTextSize, so it is in pixels; the XML default is 48.
     */
    private int textSize = 24;
    private String text = "标签";

    /**
     * Created by initPaint from every constructor path; onMeasure and onDraw both need it.
     */
    private Paint paint;

    public TagTextView(Context context) {
        super(context);
        initPaint();
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }


    private void initAttributes(AttributeSet attrs) {

        // Attribute indices: 0 fill, 1 border, 2 radius, 3 text, 4 text color, 5 text size, 6
        // border width.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, StyleableIds.CommodityLabelView);
        bkColor = ta.getColor(0, defaultBkColor);
        borderColor = ta.getColor(1, defaultBorderColor);
        divider = ta.getDimensionPixelOffset(6, UIUtils.dip2px(1));
        radian = ta.getDimensionPixelOffset(2, UIUtils.dip2px(3));
        textColor = ta.getColor(4, defaultTextColor);
        textSize = ta.getDimensionPixelOffset(5, 48);
        // Null when the attribute is absent; drawing and measuring then fall back to "标签".
        text = ta.getString(3);
        ta.recycle();
        // The paint is created here; the one-argument constructor creates it directly.
        initPaint();


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // 绘制 填充
        paint.setColor(bkColor);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.FILL);

        // Integer division, e.g. divider 3 gives 1. It insets the rectangle by half the stroke so
        // the border stays inside: width 200 with divider 2 spans 1 to 199.
        final float offset = divider / 2;

        final RectF rectF = new RectF(offset, offset, width - offset, height - offset);

        canvas.drawRoundRect(rectF, radian, radian, paint);


        // 绘制 边框
        paint.setColor(borderColor);
        paint.setStrokeWidth(divider);
        paint.setStyle(Paint.Style.STROKE);

        final RectF rectF1 = new RectF(offset, offset, width - offset, height - offset);

        // Drawn after the fill with the same rectangle, so the border lies over the fill's edge.
        canvas.drawRoundRect(rectF1, radian, radian, paint);


        final Rect rect = new Rect(0, 0, width, height);

        paint.setColor(textColor);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);


        final String p = this.text == null ? "标签" : this.text;

        // A null text is replaced by the default and kept, so later draws skip the fallback.
        this.text = p;

        paint.getTextBounds(p, 0, p.length(), rect);


        //横坐标
        float baseX = getWidth() / 2 - paint.measureText(text) / 2;
        //纵坐标
        final Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();

        // Centers the text box vertically: with height 40, ascent -22 and descent 6, this gives 20
        // - 6 + 14 = 28.
        int baseY = getHeight() / 2 - fontMetrics.descent + (fontMetrics.descent - fontMetrics.ascent) / 2;

        canvas.drawText(text, baseX, baseY, paint);


    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // An unspecified spec offers no size (it reads 0), so there the tag takes its text's size.
        paint.setTextSize(textSize);
        final String p = this.text == null ? "标签" : this.text;
        final Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Text width plus horizontal padding: padding 4 and 4 with a measured 37.2 gives 4 + 38 +
        // 4 = 46.
        final int textWidth = getPaddingLeft() + (int) Math.ceil(paint.measureText(p)) + getPaddingRight();
        final int textHeight = getPaddingTop() + fontMetrics.descent - fontMetrics.ascent + getPaddingBottom();

        // Otherwise this takes the full spec size, so the tag fills whatever space its parent
        // offers instead of fitting its text.
        width = resolveSize(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? textWidth : widthSize, widthMeasureSpec);
        height = resolveSize(MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? textHeight : heightSize, heightMeasureSpec);


        // The same width and height are kept in the fields that onDraw uses as bounds.
        setMeasuredDimension(width, height);
    }

    /**
     * postInvalidate lets these setters be called from any thread.
     */
    public void setBkColor(int bkColor) {
        this.bkColor = bkColor;
        postInvalidate();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        postInvalidate();
    }

    public void setDivider(int divider) {
        this.divider = divider;
        postInvalidate();
    }

    public void setRadian(int radian) {
        this.radian = radian;
        postInvalidate();
    }

    /**
     * An overload taking String, separate from TextView's setText; the new text changes the
     * measured width, hence requestLayout.
     */
    public void setText(String text) {
        this.text = text;
        requestLayout();
        postInvalidate();
    }

    /**
     * This method sets the text color used when drawing the tag
     *
     * @param color
     */
    @Override
    public void setTextColor(int color) {
        this.textColor = color;
        postInvalidate();
    }


    /**
     * Takes pixels as an int, unlike TextView's float setTextSize in sp; the value goes to the
     * Paint as is.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        requestLayout();
        postInvalidate();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);//抗锯齿
    }
}
