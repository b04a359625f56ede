/*
 * Image view that forces its size from one measured side and a width-to-height ratio; setRatio
 * stores the ratio and priority and requests layout, and onMeasure applies them. Subclasses supply
 * the Tangram lifecycle methods.
 */
package com.pelrevio.www.tangram;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

/**
 * 按宽高比（宽 / 高）定尺寸的图片格子：默认由宽度算高度；优先级为 {@link #PRIORITY_HEIGHT} 时由高度算宽度。
 */
public abstract class RatioImageView extends ImageView implements ITangramViewLifeCycle {

    public static final int PRIORITY_HEIGHT = 1;
    public static final int PRIORITY_WIDTH = 2;

    /**
     * NaN means no ratio, so the view measures like a plain ImageView until setRatio is called.
     */
    private float ratio = Float.NaN;
    private int priority = PRIORITY_WIDTH;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRatio(float ratio) {
        setRatio(ratio, PRIORITY_WIDTH);
    }

    public void setRatio(float ratio, int priority) {
        this.ratio = ratio;
        this.priority = priority;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Zero or negative ratios also fall back to normal measuring, which keeps the division
        // below away from zero.
        if (Float.isNaN(ratio) || ratio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Any priority other than PRIORITY_HEIGHT takes the width path. With height priority,
        // height 400 and ratio 1.5 give 400 * 1.5 + 0.5 = 600.5, so width 600.
        if (priority == PRIORITY_HEIGHT) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int width = (int) (height * ratio + 0.5f);
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Adding 0.5 before the cast rounds to nearest: width 1080 and ratio 16/9 give 607.5 +
            // 0.5 = 608. The size is read whatever the spec's mode, and both sides are then fixed
            // as EXACTLY.
            int height = (int) (width / ratio + 0.5f);
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }
}
