/*
 * Turns a RecyclerView into a pull-to-refresh list whose header is the adapter's first item, a
 * CustomDragHeaderView. While that header is the first child at position 0 and no refresh is
 * running, onTouchEvent grows or shrinks it by the finger's movement divided by OFFSET_RADIO. On
 * release the header either settles at refreshHeight and onRefresh fires, or it collapses.
 * stopRefresh clears the flag and collapses the header.
 */
package com.pelrevio.www.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

/**
 * 下拉刷新的 RecyclerView（Tangram 页面用）：数据里第一个格子是 "xheader"（{@link CustomDragHeaderView}），
 * 在顶部下拉时拉高它，超过刷新高度松手后回调 onRefresh，stopRefresh 时收起。
 */
public class AlxRefreshLoadMoreRecyclerView extends RecyclerView {

    /**
     * Drag damping: a 90px finger move changes the header height by 90 / 1.8 = 50px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    private OnRefreshListener refreshListener;
    /**
     * Last raw Y of the finger; -1 means no touch is being tracked, so the next move starts from
     * its own position.
     */
    private float lastY = -1;
    /**
     * True from the release that starts a refresh until stopRefresh is called; while it is set,
     * drags no longer resize the header.
     */
    private boolean refreshing;

    public AlxRefreshLoadMoreRecyclerView(Context context) {
        super(context);
    }

    public AlxRefreshLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlxRefreshLoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** 设置线性（Tangram 的虚拟布局）LayoutManager */
    public void setLinearLayoutManager(LayoutManager layoutManager) {
        setLayoutManager(layoutManager);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /** 结束刷新，收起刷新头 */
    public void stopRefresh() {
        refreshing = false;
        CustomDragHeaderView header = header();
        if (header != null) header.animateTo(0, CustomDragHeaderView.STATE_NORMAL);
    }

    /** 显示在最顶上的刷新头，没有则为 null */
    private CustomDragHeaderView header() {
        if (getChildCount() == 0) return null;
        View first = getChildAt(0);
        // The header is returned only when it is the first laid-out child at adapter position 0,
        // which limits pulling to when the list is at its top.
        if (first instanceof CustomDragHeaderView && getChildAdapterPosition(first) == 0) {
            return (CustomDragHeaderView) first;
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        CustomDragHeaderView header = header();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Handles a move without a preceding down; dy is then 0.
                if (lastY < 0) lastY = e.getRawY();
                float dy = e.getRawY() - lastY;
                lastY = e.getRawY();
                // A downward move starts a pull, and an upward move shrinks the header only while
                // part of it is showing.
                if (header != null && !refreshing && header.getTop() >= 0 && (dy > 0 || header.getVisibleHeight() > 0)) {
                    header.setVisibleHeight(header.getVisibleHeight() + (int) (dy / OFFSET_RADIO));
                    // Consuming the move keeps the list from scrolling while the header is
                    // resized; once the header is back to 0 the list scrolls again.
                    if (header.getVisibleHeight() > 0) return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (header != null && !refreshing && header.getVisibleHeight() > 0) {
                    // A refresh starts only when the header was pulled to at least refreshHeight,
                    // 60dp, before release.
                    if (header.getVisibleHeight() >= header.refreshHeight) {
                        refreshing = true;
                        header.animateTo(header.refreshHeight, CustomDragHeaderView.STATE_REFRESHING);
                        if (refreshListener != null) refreshListener.onRefresh();
                    } else {
                        header.animateTo(0, CustomDragHeaderView.STATE_NORMAL);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    /** Tangram 格子 "xheader"：可拉高的刷新头，显示“下拉刷新 / 松开刷新 / 正在刷新” */
    public static class CustomDragHeaderView extends LinearLayout implements ITangramViewLifeCycle {

        static final int STATE_NORMAL = 0;
        static final int STATE_REFRESHING = 2;

        /**
         * Height in pixels that a pull must reach to trigger a refresh; the header also rests at
         * this height while refreshing.
         */
        final int refreshHeight;
        private final ProgressBar progressBar;
        private final TextView hintText;
        /**
         * Current pulled height, never negative; it is mirrored into the layout params.
         */
        private int visibleHeight;

        public CustomDragHeaderView(Context context) {
            this(context, null);
        }

        public CustomDragHeaderView(Context context, AttributeSet attrs) {
            super(context, attrs);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            refreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            progressBar.setVisibility(GONE);
            addView(progressBar);
            hintText = new TextView(context);
            hintText.setTextColor(Color.parseColor("#999999"));
            hintText.setText("下拉刷新");
            addView(hintText);
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }

        int getVisibleHeight() {
            return visibleHeight;
        }

        void setVisibleHeight(int height) {
            // Negative heights from upward drags are clamped to 0.
            visibleHeight = Math.max(0, height);
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, visibleHeight);
            } else {
                lp.height = visibleHeight;
            }
            setLayoutParams(lp);
            // While the progress bar shows, the refreshing text is kept; otherwise the hint
            // switches to the release prompt at refreshHeight.
            if (progressBar.getVisibility() != VISIBLE) {
                hintText.setText(visibleHeight >= refreshHeight ? "松开刷新" : "下拉刷新");
            }
        }

        void animateTo(int height, final int state) {
            // Visibility is set before animating, so the frame updates below leave the refreshing
            // text alone.
            progressBar.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
            if (state == STATE_REFRESHING) hintText.setText("正在刷新...");
            ValueAnimator animator = ValueAnimator.ofInt(visibleHeight, height);
            animator.setDuration(250);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setVisibleHeight((Integer) animation.getAnimatedValue());
                }
            });
            animator.start();
        }

        @Override
        public void cellInited(BaseCell cell) {
        }

        @Override
        public void postBindView(BaseCell cell) {
            // Reapplies the stored height after the cell is bound, so the view keeps its pulled
            // height across binds.
            setVisibleHeight(visibleHeight);
        }

        @Override
        public void postUnBindView(BaseCell cell) {
        }
    }
}
