/*
 * A wheel picker that keeps a selected index plus a pixel offset for the current drag. Touch moves
 * change the offset and roll the index whenever the offset passes half a row. onDraw places each
 * row using both values. On release, an animation returns the offset to zero while the listener is
 * told the index and its text.
 */
package com.pelrevio.www.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动选择一项，选中项居中放大，停下后回调 onSelect(序号, 文字)。
 */
public class PickerView extends View {

    private final List<String> data = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private final float maxTextSize;
    private final float minTextSize;
    /**
     * Index into data. The move loops keep it between 0 and the last item.
     */
    private int selected;
    /**
     * Vertical drag shift of the wheel in pixels, where positive moves rows down. It stays within
     * half a row of zero, except when pulling past the first or last item.
     */
    private float offset;
    private float lastY;
    private OnSelectListener listener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Rows are 40dp tall. Text ranges from 13sp at the edges to 18sp at the centre.
        itemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** 设置选项，选中第一项 */
    public void setData(List<String> list) {
        data.clear();
        if (list != null) data.addAll(list);
        // Any new list, even an empty one, restarts at the first item with no offset.
        selected = 0;
        offset = 0;
        invalidate();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        for (int i = 0; i < data.size(); i++) {
            // For example, with 80-pixel rows, a centre of 200, selected 2 and offset 10, row 3 is
            // drawn at y 290.
            float y = cy + (i - selected) * itemHeight + offset;
            // Rows lying more than one row height outside the view are skipped.
            if (y < -itemHeight || y > getHeight() + itemHeight) continue;
            // Scale is 1 at the centre and falls linearly towards 0 at the top and bottom edges.
            // The +1 keeps the divisor above zero when the height is 0.
            float scale = Math.max(0, 1 - Math.abs(y - cy) / (getHeight() / 2f + 1));
            paint.setTextSize(minTextSize + (maxTextSize - minTextSize) * scale);
            // Only the selected row near rest is dark. Once dragged half a row away, it turns grey
            // like the others.
            paint.setColor(i == selected && Math.abs(offset) < itemHeight / 2 ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            // Opacity ranges from 80 at the edges to 255 at the centre.
            paint.setAlpha((int) (80 + 175 * scale));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting half of ascent plus descent puts the text's vertical middle on y.
            canvas.drawText(data.get(i), cx, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An empty list ignores touches, which also means settle never calls data.get on an empty
        // list.
        if (data.isEmpty()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // With 80-pixel rows, dragging down 100 pixels gives offset 100, so the index
                // drops by one and the offset becomes 20. At index 0 the loop stops, which lets
                // the wheel be pulled past the first item.
                while (offset > itemHeight / 2 && selected > 0) {
                    selected--;
                    offset -= itemHeight;
                }
                while (offset < -itemHeight / 2 && selected < data.size() - 1) {
                    selected++;
                    offset += itemHeight;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                break;
        }
        return true;
    }

    private void settle() {
        // Animates from the current offset back to 0 over 150 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(offset, 0);
        animator.setDuration(150);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
        // The listener fires at release, as the animation starts, with the index already chosen by
        // the move loops.
        if (listener != null) listener.onSelect(selected, data.get(selected));
    }

    public interface OnSelectListener {
        void onSelect(int index, String text);
    }
}
