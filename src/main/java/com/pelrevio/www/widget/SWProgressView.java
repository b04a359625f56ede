/*
 * Draws a horizontal level bar: a light track, a gradient-filled segment up to the current
 * progress, a tip bitmap and level icon above the progress point, and under the track tick marks
 * with a value and a name for each level. onDraw stores the canvas in a field and calls the draw
 * helpers in a fixed order, all sharing one paint that each helper resets first. setProgress
 * clamps the value and runs a two-second animator whose fraction scales the filled length, so the
 * bar grows from the left.
 */
package com.pelrevio.www.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.pelrevio.www.R;
import com.pelrevio.www.utils.CommonUtils;

/**
 * 等级进度View
 */

public class SWProgressView extends View {
    private Paint paint = null;
    /**
     * Holds the canvas passed to onDraw so the draw helpers can reach it; it is only meaningful
     * during an onDraw call.
     */
    private Canvas canvas = null;

    /**
     * 表示刻度数量
     */
    private int segmentCount = 6;

    /**
     * 表示当前进度
     */
    private float progress = 100;

    /**
     * 表示进度条渐变背景颜色数组
     * 直接定义背景颜色数组
     */
    private static final int[] GRADIENT_COLORS = {-409044, -1134846, -1147902, -231164, -449785};


    /**
     * 表示等级图片资源ID
     * 设置默认图片资源
     */
    private int levelDrawableRes = R.drawable.vling;

    /**
     * Animation fraction in 0..1 that scales progressX; it stays 0 until setProgress runs, so no
     * fill is visible before then.
     */
    private float animatedFraction;

    /**
     * 定义当前最大进度
     */
    private int maxProgress = 1000000;

    /**
     * 定义段的长度
     */
    private float tileWidth;

    /**
     * 定义各个等级点的显示的数值
     */
    private float[] levelValues = new float[]{0, 50, 300, 2200, 6200, 14000};

    /**
     * 定义每个等级的名字
     */
    private String[] levelNames = new String[]{"稚嫩青铜", "圣洁白银","璀璨黄金", "至尊铂金", "永恒钻石","最强王者"};
    /**
     * 当前进度的位置
     */
    private float progressX;

    /**
     * 表示显示等级图片
     */
    private Bitmap levelIcon;

    public SWProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 绘制红白小提示背景
     */
    private void drawLevelIcons() {
        // All helpers share this paint, so settings left by earlier helpers are cleared first.
        paint.reset();
        paint.setAntiAlias(true);
        //在当前等级位置绘制一个小框（需要计算当前等级位置）
        Bitmap bitmap_tip = BitmapFactory.decodeResource(getResources(), R.drawable.level_tip);
        // Both bitmaps are placed from progressX, which drawProgress sets, so this must run after
        // it; the tip sits 10dp and the icon 32dp above the vertical centre.
        canvas.drawBitmap(bitmap_tip, progressX - dp2px(2), getHeight() / 2 - dp2px(10), paint);
        canvas
                .drawBitmap(levelIcon, progressX - dp2px(2), getHeight() / 2 - dp2px(32), paint);
    }

    /**
     * 绘制当前进度
     */
    private void drawProgress() {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(dp2px(5));
        //----------设置渐变背景颜色---------
        Shader mShader = new LinearGradient(dp2px(5), getHeight() / 2, getWidth() - dp2px(5),
                getHeight() / 2,
                GRADIENT_COLORS, null, Shader.TileMode.MIRROR);// 一个材质,打造出一个线性梯度沿著一条线。
        // The gradient spans the whole track, so the colours shown depend on where the fill stops.
        paint.setShader(mShader);
        // Maps progress piecewise, one tileWidth per level interval, filled linearly within it.
        // With the default values and tileWidth 100, progress 100 lies in 50..300, giving 100 +
        // 100 * (100 - 50) / 250 = 120.
        if (progress <= levelValues[1]) {
            float percent = tileWidth / levelValues[1];
            progressX = percent * progress;
        } else if (progress > levelValues[1] && progress <= levelValues[2]) {
            float percent = tileWidth / (levelValues[2] - levelValues[1]);
            progressX = tileWidth + percent * (progress - levelValues[1]);
        } else if (progress > levelValues[2] && progress <= levelValues[3]) {
            float percent = tileWidth / (levelValues[3] - levelValues[2]);
            progressX = 2 * tileWidth + percent * (progress - levelValues[2]);
        } else if (progress > levelValues[3] && progress <= levelValues[4]) {
            float percent = tileWidth / (levelValues[4] - levelValues[3]);
            progressX = 3 * tileWidth + percent * (progress - levelValues[3]);
        } else if (progress > levelValues[4] && progress <= levelValues[5]) {
            float percent = tileWidth / (levelValues[5] - levelValues[4]);
            progressX = 4 * tileWidth + percent * (progress - levelValues[4]);
        } else if (progress > levelValues[5]) {
            // Beyond the last level the position is five tiles plus progress scaled against
            // maxProgress.
            float percent = tileWidth / maxProgress;
            progressX = 5 * tileWidth + percent * progress;
        } else {
            progressX = 0;
        }
        //----------根据动画结果绘制不同的位置
        progressX *= animatedFraction;
        // The fill is drawn with the gradient paint from 5dp to the scaled position, over the
        // track.
        drawBackgroundLine(progressX);
    }

    /**
     * 绘制刻度
     */
    private void drawScale() {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1);
        paint.setColor(0xFFF5F5F9);
        // Recomputed every frame from the width minus 5dp padding on each side; drawProgress runs
        // before this in onDraw, so it uses the width from the previous frame.
        tileWidth = (getWidth() - dp2px(5) * 2) / segmentCount;
        float baseY = getHeight() / 2 + 10;
        // Only segmentCount - 1 ticks are drawn, at the inner boundaries between segments.
        for (int i = 0; i < segmentCount - 1; i++) {
            float startX = dp2px(5) + tileWidth + tileWidth * i;
            canvas.drawLine(startX, baseY - dp2px(3), startX, baseY - dp2px(6), paint);
        }
        //绘制进度的数值文字
        for (int i = 0; i < levelValues.length; i++) {
            // Labels start at each segment's left edge; the count follows levelValues, not
            // segmentCount.
            float startX = dp2px(5) + tileWidth * i;
            float startY = baseY + dp2px(12);
            paint.setTextSize(CommonUtils.dip2px(13f));
            canvas.drawText(String.valueOf((int) levelValues[i]), startX, startY, paint);
        }
        //绘制等级的文字
        for (int i = 0; i < levelNames.length; i++) {
            float startX = dp2px(5) + tileWidth * i;
            float startY = baseY + dp2px(26);
            paint.setTextSize(CommonUtils.dip2px(13f));
            canvas.drawText(levelNames[i], startX, startY, paint);
        }
    }

    private void init() {
        paint = new Paint();
        // The icon is decoded once here and again only when setlevelDrawable changes it.
        levelIcon = BitmapFactory.decodeResource(getResources(), levelDrawableRes);
    }

    public SWProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SWProgressView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track must be drawn before the fill that covers it, and the fill sets the progressX
        // that drawLevelIcons reads.
        this.canvas = canvas;
        drawBackground();
        drawProgress();
        drawLevelIcons();
        drawScale();
    }

    /***
     * 根据分辨率，将dp转换为px
     */
    private float dp2px(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adds 0.5 as a rounding offset but keeps the float, so at density 2, 5dp gives 10.5.
        return dp * scale + 0.5f;
    }

    /**
     * 设置各等级名称
     */
    public void setLevel(String[] levelNames) {
        this.levelNames = levelNames;
    }

    /**
     * 绘制背景
     */
    private void drawBackground() {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(dp2px(5));
        paint.setColor(0xFFF5F5F9);
        // The track spans the full range the fill can reach, 5dp to width minus 5dp.
        drawBackgroundLine(getWidth() - dp2px(5));
    }


    /**
     * 绘制背景线
     *
     * @param stopX 需要达到的坐标位置
     */
    private void drawBackgroundLine(float stopX) {
        canvas.drawLine(dp2px(5), getHeight() / 2, stopX, getHeight() / 2, paint);
    }

    /**
     * 设置当前进度
     */
    public void setProgress(int progress) {
        this.progress = progress;
        // Clamped to 0..maxProgress, so -5 becomes 0 and 2,000,000 becomes 1,000,000.
        this.progress = Math.max(this.progress, 0);
        this.progress = Math.min(maxProgress, this.progress);
        // Each call starts a new linear 0-to-1 animator; every update stores the fraction and
        // requests a redraw.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(2000);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedFraction = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        animator.start();
    }

    public void setText_level(float[] level) {
        this.levelValues = level;
        // Subtracts 1 from every entry after the first, in the caller's own array: {0, 50, 300}
        // becomes {0, 49, 299}, and these reduced values drive both the labels and the mapping.
        for (int j = 1; j < levelValues.length; j++) {
            levelValues[j] -= 1;
        }
    }

    public void setlevelDrawable(int leveDrawable) {
        this.levelDrawableRes = leveDrawable;
        // No redraw is requested here, so the new icon shows on the next draw.
        levelIcon = BitmapFactory.decodeResource(getResources(), levelDrawableRes);
    }
}
