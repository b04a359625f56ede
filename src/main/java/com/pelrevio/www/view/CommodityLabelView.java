/*
 * Draws a rounded, bordered label with centred single-line text. The attribute constructors read
 * colours, border width, radius, text and text size from a styled-attribute array by index.
 * onMeasure takes the exact size, or sizes to the text bounds plus padding, and stores labelWidth
 * and labelHeight, which onDraw uses for the rectangle. Each setter updates a field and asks for a
 * redraw. initPaint must run before onMeasure, since the wrap_content path uses paint.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.StyleableIds;

import com.pelrevio.www.utils.CommonUtils;

/**
 * 
 * 说明:自定义标签
 */
public class CommodityLabelView extends View {

    /**
     * Width in pixels used for the rectangle until onMeasure replaces it.
     */
    private int labelWidth = 550;//控件宽度

    private int labelHeight = CommonUtils.dip2px(20);

    /**
     * Fallbacks used by initAttrs when an attribute is absent from XML.
     */
    private int defaultBorderColor = Color.parseColor("#ff0033");

    private int defaultBkColor = getResources().getColor(android.R.color.white);

    private int defaultTextColor = getResources().getColor(android.R.color.black);

    private int bkColor = Color.parseColor("#ffffff");//背景填充颜色

    private int borderColor = Color.parseColor("#ff0033");

    private int borderWidth = CommonUtils.dip2px(1);//分割线，或者说边框

    private int radius = CommonUtils.dip2px(3);//圆角

    private int textColor = getResources().getColor(android.R.color.black);

    /**
     * The size is in pixels, since Paint.setTextSize takes pixels; when XML gives none, initAttrs
     * uses 48 instead.
     */
    private int textSize = 24;

    private String text="标签";

    private Paint paint;

    private Rect textBounds;

    public CommodityLabelView(Context context) {
        super(context);
        initPaint();
    }

    private void initAttrs(AttributeSet attrs) {
        // Indices read: 0 background, 1 border colour, 2 radius, 3 text, 4 text colour, 5 text
        // size, 6 border width; they must match the order of StyleableIds.CommodityLabelView.
        TypedArray arrs = getContext().obtainStyledAttributes(attrs, StyleableIds.CommodityLabelView);
        this.bkColor = arrs.getColor(0, defaultBkColor);
        this.borderColor = arrs.getColor(1, defaultBorderColor);
        this.borderWidth = arrs.getDimensionPixelOffset(6, CommonUtils.dip2px(1));
        this.radius = arrs.getDimensionPixelOffset(2, CommonUtils.dip2px(3));

        this.textColor = arrs.getColor(4, defaultTextColor);
        this.textSize = arrs.getDimensionPixelOffset(5, 48);
        // getString returns null when the attribute is unset; onMeasure and onDraw then use "标签".
        this.text =arrs.getString(3);
        // Recycling must come after the last read, because the TypedArray cannot be used
        // afterwards.
        arrs.recycle();

        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(bkColor);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.FILL);
        // The inset of half the border width keeps the stroke, which is centred on the edge,
        // inside the view; integer division makes a 3 px border inset by 1.
        RectF rect = new RectF(borderWidth / 2, borderWidth / 2, labelWidth - borderWidth / 2, labelHeight - borderWidth / 2);
        //绘制背景
        canvas.drawRoundRect(rect, radius, radius, paint);

        // The border is stroked over the filled background with the same rectangle, so it draws on
        // top.
        paint.setColor(borderColor);
        paint.setStrokeWidth(borderWidth);//边框宽度
        paint.setStyle(Paint.Style.STROKE);
        rect = new RectF(borderWidth / 2, borderWidth / 2, labelWidth - borderWidth / 2, labelHeight - borderWidth / 2);
        canvas.drawRoundRect(rect, radius, radius, paint);

        //绘制文字
        textBounds = new Rect(0,0,labelWidth,labelHeight);
        paint.setColor(textColor);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        text = text == null ? "标签" : text;
        // getTextBounds overwrites the rectangle passed in, so its starting size has no effect.
        paint.getTextBounds(text, 0, text.length(), textBounds);

        //计算字符串Base线的Y坐标(目前是按照居中绘制)
        float textX = getWidth()/2 - paint.measureText(text) / 2;
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // The baseline centres the text: with height 60, ascent -28 and descent 7, this gives 30 -
        // 7 + 35/2 = 40.
        int baseline = getHeight() / 2 - fontMetricsInt.descent + (fontMetricsInt.descent - fontMetricsInt.ascent) / 2;
        canvas.drawText(text,textX,baseline,paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        textBounds = new Rect();
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        text = text == null ? "标签" : text;
        // Only EXACTLY uses the given size; AT_MOST and UNSPECIFIED both size to the text and are
        // not clamped to the parent's limit.
        if (widthMode == MeasureSpec.EXACTLY) {
            //如果match_parent或者100dp
            this.labelWidth = resolveSize(widthSize, widthMeasureSpec);
        } else {
            //如果为wrap_content
            paint.setTextSize(textSize);
            paint.getTextBounds(text, 0, text.length(), textBounds);
            float textWidth = textBounds.width();
            // For example, text 80 px wide with 10 px padding on each side gives a width of 100.
            this.labelWidth = (int) (getPaddingLeft() + textWidth + getPaddingRight());
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            this.labelHeight = resolveSize(heightSize, heightMeasureSpec);
        } else {
            paint.setTextSize(textSize);
            paint.getTextBounds(text, 0, text.length(), textBounds);
            // Bounds height is the ink height of these particular glyphs, so the wrap_content
            // height changes with the characters used.
            float textHeight = textBounds.height();
            this.labelHeight = (int) (getPaddingTop() + textHeight + getPaddingBottom());
        }
        //设置测量尺寸
        setMeasuredDimension(labelWidth,labelHeight);
    }

    public void setBkColor(int bkColor){
        this.bkColor=bkColor;
        // The colour and border setters only redraw; a new text or text size also asks for a new
        // layout, as the wrap_content size follows the text.
        postInvalidate();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor=borderColor;
        postInvalidate();
    }

    public void setDivider(int divider){
       this.borderWidth=divider;
       postInvalidate();
    }

    public void setRadian(int radian) {
        this.radius=radian;
        postInvalidate();
    }

    /**
     * Null is accepted and shown as "标签" at the next measure and draw.
     */
    public void setText(String text){
        this.text=text;
        requestLayout();
        postInvalidate();
    }

    public void setTextColor(int color){
        this.textColor=color;
        postInvalidate();
    }

    public void setTextSize(int size) {
        this.textSize=size;
        requestLayout();
        postInvalidate();
    }

    /**
     * Each call replaces the Paint; anti-aliasing smooths the rounded corners and the text.
     */
    private void initPaint(){
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * initAttrs reads the attributes and then calls initPaint, so the paint exists before the
     * first measure.
     */
    public CommodityLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public CommodityLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }
}
