/*
 * Pull-to-refresh container with two children: a refresh header it creates itself and the first
 * other child, which is the content. It intercepts touches only when the content cannot scroll
 * further up and no refresh is running. Downward drags move the content through moveTargetTo,
 * which asks the offset calculator where the header goes and reports both offsets to the
 * OnPullListener. Releasing at or past the header height holds the content there and starts a
 * refresh. Otherwise, and after finishRefresh, a 300 ms animator returns the content to rest;
 * onLayout places both children at the stored offsets.
 */
package com.pelrevio.www.view.pullRefreshLayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新容器：内容（XML 里唯一的子控件）在顶部时下拉，内容和刷新头一起下移；
 * 下拉超过刷新位置后松手开始刷新（回调 onRefresh），finishRefresh 后收回。
 * 刷新头的位置由 {@link RefreshOffsetCalculator} 按内容位置算出；子类可用 createRefreshView 换刷新头。
 */
public class QMUIPullRefreshLayout extends ViewGroup {

    /**
     * The content moves half as far as the finger: a 120 px drag moves it 60 px.
     */
    private static final float DRAG_RATE = 0.5f;

    private View targetView;
    private View refreshView;
    private OnPullListener pullListener;
    /**
     * moveTargetTo calls this unconditionally, so any replacement passed to
     * setRefreshOffsetCalculator must be non-null.
     */
    private RefreshOffsetCalculator offsetCalculator = new LinearRefreshOffsetCalculator();

    /**
     * Header offsets from the top padding: at rest the header sits one header height above the
     * top, and it is fully shown at 0. onMeasure recomputes both from the header's measured
     * height.
     */
    private int refreshInitOffset;
    private int refreshEndOffset;
    private int refreshCurrentOffset;
    /**
     * Content offsets from the top padding: the rest position (default 0 here), the threshold and
     * hold position (equal to the header height), and the current position that onLayout applies.
     */
    private int targetInitOffset;
    private int targetRefreshOffset;
    private int targetCurrentOffset;

    /**
     * While true, touches are not intercepted and a release cannot start a second refresh;
     * finishRefresh clears it.
     */
    private boolean refreshing;
    private boolean dragging;
    /**
     * downY anchors the touch-slop test, and lastY is the base for each incremental move.
     */
    private float downY;
    private float lastY;
    private final int touchSlop;
    /**
     * Only one animator runs at a time, because animateTargetTo cancels the previous one first.
     */
    private ValueAnimator animator;

    public QMUIPullRefreshLayout(Context context) {
        this(context, null);
    }

    public QMUIPullRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QMUIPullRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The header is added in the constructor, before any XML children, so target() skips it
        // and takes the first inflated child as the content.
        refreshView = createRefreshView();
        // A custom header that has no layout params gets full width and wrap-content height.
        if (refreshView.getLayoutParams() == null) {
            refreshView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        addView(refreshView);
    }

    /** 刷新头；默认是一个转圈的进度条 */
    protected View createRefreshView() {
        LinearLayout header = new LinearLayout(getContext());
        header.setGravity(Gravity.CENTER);
        int pad = dp(10);
        header.setPadding(0, pad, 0, pad);
        header.addView(new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall));
        return header;
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setOnPullListener(OnPullListener listener) {
        pullListener = listener;
    }

    public void setRefreshOffsetCalculator(RefreshOffsetCalculator calculator) {
        offsetCalculator = calculator;
    }

    /** 结束刷新，收回刷新头 */
    public void finishRefresh() {
        // Clearing the flag first lets onMeasure reset the offsets when idle and lets new pulls
        // start; the header follows the content back through moveTargetTo.
        refreshing = false;
        animateTargetTo(targetInitOffset);
    }

    /**
     * Caches the first child that is not the header and returns null while there is none; once
     * found, it is never looked up again.
     */
    private View target() {
        if (targetView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != refreshView) {
                    targetView = getChildAt(i);
                    break;
                }
            }
        }
        return targetView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        View target = target();
        if (target != null) {
            // The content fills the padded area exactly, whatever its own layout params say.
            target.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
        measureChild(refreshView, widthMeasureSpec, heightMeasureSpec);
        int refreshHeight = refreshView.getMeasuredHeight();
        // Example: a 60 px header gives a header rest offset of -60, a fully shown offset of 0 and
        // a content refresh offset of 60.
        refreshInitOffset = -refreshHeight;
        refreshEndOffset = 0;
        targetRefreshOffset = refreshHeight;
        // The offsets reset to rest only when idle, so a relayout during a drag, an animation or a
        // refresh keeps the current positions.
        if (!dragging && (animator == null || !animator.isRunning()) && !refreshing) {
            targetCurrentOffset = targetInitOffset;
            refreshCurrentOffset = refreshInitOffset;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), top = getPaddingTop();
        View target = target();
        if (target != null) {
            target.layout(left, top + targetCurrentOffset, left + target.getMeasuredWidth(), top + targetCurrentOffset + target.getMeasuredHeight());
        }
        int rw = refreshView.getMeasuredWidth();
        // The header is centered across the full width and ignores horizontal padding.
        int rl = (getWidth() - rw) / 2;
        // With a header rest offset of -60, the header spans from top - 60 to top, hidden above
        // the content.
        refreshView.layout(rl, top + refreshCurrentOffset, rl + rw, top + refreshCurrentOffset + refreshView.getMeasuredHeight());
    }

    /**
     * canScrollVertically(-1) is true when the content can still scroll toward its top, so the
     * pull is left to the content.
     */
    private boolean canChildScrollUp() {
        View target = target();
        return target != null && target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || canChildScrollUp() || refreshing) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move past the touch slop starts a drag; upward moves leave the
                // gesture to the content.
                if (ev.getY() - downY > touchSlop) {
                    dragging = true;
                    // Resetting lastY here keeps the slop distance from being added to the content
                    // offset.
                    lastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                // Claiming DOWN keeps the gesture coming here when no child consumed it.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Each move adds half the finger delta since the last event: a 30 px downward move
                // adds 15 px.
                float dy = (ev.getY() - lastY) * DRAG_RATE;
                lastY = ev.getY();
                dragging = true;
                // Clamping to the rest offset keeps an upward drag from pushing the content above
                // its rest position.
                moveTargetTo(Math.max(targetInitOffset, targetCurrentOffset + (int) dy));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // With a 60 px header, releasing at 75 px holds the content at 60 and calls
                // onRefresh once; releasing at 40 px animates it back to 0.
                if (targetCurrentOffset >= targetRefreshOffset && !refreshing) {
                    refreshing = true;
                    animateTargetTo(targetRefreshOffset);
                    if (pullListener != null) pullListener.onRefresh();
                } else if (!refreshing) {
                    animateTargetTo(targetInitOffset);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void moveTargetTo(int offset) {
        targetCurrentOffset = offset;
        // The header position is always derived from the content position. onMoveRefreshView fires
        // only when the derived value changes, while onMoveTarget fires on every move.
        int refreshOffset = offsetCalculator.calculateRefreshOffset(refreshInitOffset, refreshEndOffset,
                refreshView.getMeasuredHeight(), targetCurrentOffset, targetInitOffset, targetRefreshOffset);
        if (refreshOffset != refreshCurrentOffset) {
            refreshCurrentOffset = refreshOffset;
            if (pullListener != null) pullListener.onMoveRefreshView(refreshOffset);
        }
        if (pullListener != null) pullListener.onMoveTarget(offset);
        // requestLayout makes onLayout apply the new offsets.
        requestLayout();
    }

    private void animateTargetTo(int offset) {
        if (animator != null) animator.cancel();
        // The animation starts from the current offset, and each frame goes through moveTargetTo,
        // so listeners see every step.
        animator = ValueAnimator.ofInt(targetCurrentOffset, offset);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTargetTo((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get MarginLayoutParams read from their attributes.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the parent in both directions.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * onMoveTarget receives every content offset, onMoveRefreshView receives only changed header
     * offsets, and onRefresh fires once per release past the threshold.
     */
    public interface OnPullListener {
        void onMoveTarget(int offset);

        void onMoveRefreshView(int offset);

        void onRefresh();
    }

    /** 按内容的位置算刷新头的位置 */
    public interface RefreshOffsetCalculator {
        /**
         * Receives the header's rest and fully shown offsets, the header height, and the content's
         * current, rest and threshold offsets; the return value becomes the header's current
         * offset.
         */
        int calculateRefreshOffset(int refreshInitOffset, int refreshEndOffset, int refreshViewHeight,
                                   int targetCurrentOffset, int targetInitOffset, int targetRefreshOffset);
    }

    /** 文字刷新头“下拉刷新”，高度、宽度可设 */
    public static class XHeaderView extends LinearLayout {

        /**
         * The last height given to setVisibleHeight, used by setVisibleWidth when no layout params
         * exist yet; it starts as wrap-content.
         */
        private int visibleHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

        public XHeaderView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            TextView hint = new TextView(context);
            hint.setText("下拉刷新");
            hint.setTextColor(Color.parseColor("#999999"));
            addView(hint);
        }

        /** 刷新头的高度（像素） */
        public void setVisibleHeight(int height) {
            visibleHeight = height;
            // Replaces the layout params with plain ViewGroup params of full width and this
            // height; the parent uses them on its next measure.
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, visibleHeight));
        }

        /** 刷新头占满宽度 */
        public void setVisibleWidth() {
            // Keeps the current height when params exist; otherwise it falls back to
            // visibleHeight.
            ViewGroup.LayoutParams lp = getLayoutParams();
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    lp == null ? visibleHeight : lp.height));
        }
    }
}
