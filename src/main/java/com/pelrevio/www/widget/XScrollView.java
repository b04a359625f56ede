package com.pelrevio.www.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

/**
 * 下拉刷新、上拉加载更多的ScrollView：内容通过 setContentView 放在刷新头和加载脚之间。
 */
public class XScrollView extends ScrollView {

    private static final float OFFSET_RADIO = 1.8f;
    private static final int PULL_LOAD_MORE_DELTA = 50;
    private static final int SCROLL_DURATION = 400;
    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;

    private LinearLayout layout;
    private LinearLayout contentLayout;
    private XListView.Header header;
    private XListView.Footer footer;
    private int headerHeight;

    private float lastY = -1;
    private Scroller scroller;
    private int scrollBack;

    private boolean enablePullRefresh = true;
    private boolean pullRefreshing;
    private boolean headerShown = true;
    private boolean enablePullLoad = true;
    private boolean enableAutoLoad;
    private boolean pullLoading;

    private IXScrollViewListener listener;
    private ScrollListener scrollListener;

    public XScrollView(Context context) {
        super(context);
        init(context);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        header = new XListView.Header(context);
        headerHeight = XListView.dp(context, 60);
        layout.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        footer = new XListView.Footer(context);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        layout.addView(footer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(layout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** 放入内容（刷新头和加载脚之间） */
    public void setContentView(ViewGroup content) {
        contentLayout.removeAllViews();
        ViewParent parent = content.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(content);
        }
        contentLayout.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        header.content.setVisibility(enable ? VISIBLE : INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        if (enable) {
            pullLoading = false;
            footer.show();
            footer.setState(XListView.FOOT_NORMAL);
        } else {
            footer.setBottomMargin(0);
            footer.hide();
        }
    }

    public void setAutoLoadEnable(boolean enable) {
        enableAutoLoad = enable;
    }

    public void setIXScrollViewListener(IXScrollViewListener listener) {
        this.listener = listener;
    }

    public void setMyScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    public void stopRefresh() {
        if (pullRefreshing) {
            pullRefreshing = false;
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (pullLoading) {
            pullLoading = false;
            footer.setState(XListView.FOOT_NORMAL);
        }
    }

    public void setRefreshTime(String time) {
        header.time.setText(time);
    }

    /** 设置脚的状态，3 为没有更多数据 */
    public void setFootState(int state) {
        if (state == XListView.FOOT_NO_MORE) {
            pullLoading = false;
        }
        footer.setState(state);
    }

    /** 设置“没有更多”时显示的文字并显示出来 */
    public void setFootViewString(String text) {
        footer.noMoreText = text;
        footer.show();
        setFootState(XListView.FOOT_NO_MORE);
    }

    public void setFootGone() {
        footer.hide();
    }

    public void setFootVisible() {
        footer.show();
    }

    public void setHeaderGone() {
        headerShown = false;
        header.setVisibility(GONE);
    }

    public void setHeaderVisible() {
        headerShown = true;
        header.setVisibility(VISIBLE);
    }

    /** 刷新头当前显示的高度 */
    public int getHeaderHeight() {
        return header.getVisibleHeight();
    }

    private boolean isTop() {
        return getScrollY() <= 0;
    }

    private boolean isBottom() {
        return getScrollY() + getHeight() >= layout.getHeight();
    }

    private void updateHeaderHeight(float delta) {
        header.setVisibleHeight((int) delta + header.getVisibleHeight());
        if (enablePullRefresh && !pullRefreshing) {
            header.setState(header.getVisibleHeight() > headerHeight ? XListView.Header.READY : XListView.Header.NORMAL);
        }
    }

    private void resetHeaderHeight() {
        int height = header.getVisibleHeight();
        if (height == 0) return;
        if (pullRefreshing && height <= headerHeight) return;
        int finalHeight = pullRefreshing ? headerHeight : 0;
        scrollBack = SCROLL_BACK_HEADER;
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        int height = footer.getBottomMargin() + (int) delta;
        if (enablePullLoad && !pullLoading) {
            footer.setState(height > PULL_LOAD_MORE_DELTA ? XListView.FOOT_READY : XListView.FOOT_NORMAL);
        }
        footer.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = footer.getBottomMargin();
        if (bottomMargin > 0) {
            scrollBack = SCROLL_BACK_FOOTER;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startRefresh() {
        pullRefreshing = true;
        header.setState(XListView.Header.REFRESHING);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (!enablePullLoad || pullLoading || footer.state == XListView.FOOT_NO_MORE) return;
        pullLoading = true;
        footer.setState(XListView.FOOT_LOADING);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (enablePullRefresh && headerShown && isTop() && (header.getVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                    return true;
                } else if (enablePullLoad && !enableAutoLoad && isBottom()
                        && (footer.getBottomMargin() > 0 || deltaY < 0)) {
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                lastY = -1;
                if (isTop()) {
                    if (enablePullRefresh && !pullRefreshing && header.getVisibleHeight() > headerHeight) {
                        startRefresh();
                    }
                    resetHeaderHeight();
                }
                if (isBottom()) {
                    if (enablePullLoad && footer.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            if (scrollBack == SCROLL_BACK_HEADER) {
                header.setVisibleHeight(scroller.getCurrY());
            } else {
                footer.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.scrollWhere(l, t, oldl, oldt);
        }
        // 滑到底部自动加载
        if (enableAutoLoad && enablePullLoad && t > oldt && isBottom()) {
            startLoadMore();
        }
    }

    /** 刷新、加载更多回调 */
    public interface IXScrollViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface XScrollViewListener extends IXScrollViewListener {
    }

    public interface OnRefreshLoadMoreListener extends IXScrollViewListener {
    }

    public interface OnXScrollListener extends XListView.OnXScrollListener {
    }

    /** 滚动位置回调 */
    public interface ScrollListener {
        void scrollWhere(int l, int t, int oldl, int oldt);
    }

    public interface MyScrollListener extends ScrollListener {
    }
}
