/*
 * Vertical carousel that shows one line at a time, using two item views stacked in a vertical
 * LinearLayout. Each view is as tall as the whole control, so only the first one is visible. After
 * start(), the flip runnable calls performSwitch and then posts itself again every GAP ms.
 * performSwitch slides both views up by one height; when the slide ends, the top view moves to the
 * bottom, the two references swap, position advances, and the moved view is filled with the next
 * item. setAdapter and every adapter data change rebuild both views from item 0, and detaching
 * stops the loop.
 */
package com.pelrevio.www.view.functionview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 竖向轮播：一次显示一条，每隔几秒向上滚出当前条、滚入下一条（数据来自 {@link DataSourceAdapter}）。
 */
public class VerticalBannerView extends LinearLayout {

    /**
     * The delay counts from the start of one flip to the start of the next, because flip reposts
     * itself right after starting the animation: with 4000 ms and an 800 ms slide, each item stays
     * still for about 3200 ms.
     */
    private static final long GAP = 4000;
    private static final long ANIM_DURATION = 800;

    private DataSourceAdapter adapter;
    private View firstView;
    private View secondView;
    /**
     * Index of the item shown in firstView; secondView holds item (position + 1) % count.
     */
    private int position;
    /**
     * started gates the flip loop; running stops a new flip from starting while an earlier slide
     * is still animating.
     */
    private boolean started;
    private boolean running;

    private final Runnable flip = new Runnable() {
        @Override
        public void run() {
            // Returning without reposting ends the loop once detaching has cleared started.
            if (!started) return;
            performSwitch();
            postDelayed(this, GAP);
        }
    };

    public VerticalBannerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public VerticalBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public VerticalBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setAdapter(DataSourceAdapter adapter) {
        this.adapter = adapter;
        adapter.setOnDataChangedListener(new DataSourceAdapter.DataChangedListener() {
            @Override
            public void onChanged() {
                setupAdapter();
            }
        });
        setupAdapter();
    }

    @SuppressWarnings("unchecked")
    private void setupAdapter() {
        removeAllViews();
        position = 0;
        // With no adapter or no items, no views are added; performSwitch also does nothing when
        // the count is 1 or less.
        if (adapter == null || adapter.getCount() == 0) return;
        firstView = adapter.getView(this);
        secondView = adapter.getView(this);
        adapter.setItem(firstView, adapter.getItem(0));
        // With a single item both views show item 0, and performSwitch never animates that case.
        adapter.setItem(secondView, adapter.getItem(adapter.getCount() > 1 ? 1 : 0));
        addView(firstView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(secondView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 每条的高度与本控件相同，一次只露出一条
        int h = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    /** 开始轮播 */
    public void start() {
        if (started) return;
        started = true;
        // Removing any pending copy first keeps only one flip scheduled.
        removeCallbacks(flip);
        postDelayed(flip, GAP);
    }

    @SuppressWarnings("unchecked")
    private void performSwitch() {
        // A flip is skipped, not queued, while the previous slide is still running.
        if (adapter == null || adapter.getCount() <= 1 || firstView == null || running) return;
        running = true;
        // Keeps the view being animated now, so the end listener can tell whether setupAdapter
        // replaced the views during the slide.
        final View animFirst = firstView;
        float h = getHeight();
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(firstView, "translationY", 0, -h),
                ObjectAnimator.ofFloat(secondView, "translationY", 0, -h));
        set.setDuration(ANIM_DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // If the views were rebuilt or removed mid-slide, only clear running and leave the
                // new views as setupAdapter left them.
                if (animFirst != firstView || animFirst.getParent() != VerticalBannerView.this) {
                    running = false;
                    return;
                }
                firstView.setTranslationY(0);
                secondView.setTranslationY(0);
                View removed = firstView;
                // Removing and re-adding the top view makes it the last child, so the child order
                // matches the new first and second roles after the translations are reset to 0.
                removeView(removed);
                addView(removed);
                firstView = secondView;
                secondView = removed;
                // Example with 3 items: position 2 becomes 0, and the new secondView is filled
                // with item 1.
                position = (position + 1) % adapter.getCount();
                adapter.setItem(secondView, adapter.getItem((position + 1) % adapter.getCount()));
                running = false;
            }
        });
        set.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After a detach, start() must be called again to resume, because the started guard in
        // start() was cleared here.
        started = false;
        removeCallbacks(flip);
    }
}
