/*
 * Gives a ScrollView a refresh header and a load-more footer by wrapping its single child in a
 * vertical layout of header, content area and footer. It reuses XListView's Header, Footer and
 * Pull, so pulling, releasing and spring-back behave the same as in the list. onTouchEvent turns
 * drags at the top or bottom of the scroll range into header or footer growth, other actions
 * release them, and computeScroll drives the spring-back. Children from layout XML or from
 * setContentView are routed into the content area, and pull loading starts out enabled.
 */
package com.pelrevio.www.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 下拉刷新、上拉加载更多的ScrollView：内容通过 setContentView 放在刷新头和加载脚之间。
 */
public class XScrollView extends ScrollView {

    /**
     * The only direct child of the ScrollView; isBottom compares against its height.
     */
    private LinearLayout layout;
    private LinearLayout contentLayout;
    private XListView.Header header;
    private XListView.Footer footer;
    private XListView.Pull pull;

    private float lastY = -1;

    /**
     * Lets the header be hidden; while false, drags never open it.
     */
    private boolean headerShown = true;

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

    /**
     * The header is added at height 0 so it starts closed. The last addView passes the wrapper
     * itself, which the overridden addView sends to ScrollView because child equals layout.
     */
    private void init(Context context) {
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        header = new XListView.Header(context);
        layout.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        footer = new XListView.Footer(context);
        pull = new XListView.Pull(this, header, footer);
        pull.enablePullLoad = true;
        layout.addView(footer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(layout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** 布局文件里写在本控件下的子控件也放进内容区 */
    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // Sends the two-argument form through the index form so that every path goes through the
        // same redirection.
        addView(child, -1, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Once the content area exists, any view other than the wrapper is appended to it and the
        // index is dropped; before that, views go to ScrollView.
        if (contentLayout != null && child != layout) {
            contentLayout.addView(child, params);
            return;
        }
        super.addView(child, index, params);
    }

    /** 放入内容（刷新头和加载脚之间） */
    public void setContentView(ViewGroup content) {
        // Replaces any current content. The view is detached from its old parent first, because a
        // view that still has a parent cannot be added again.
        contentLayout.removeAllViews();
        ViewParent parent = content.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(content);
        }
        contentLayout.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setPullRefreshEnable(boolean enable) {
        pull.setPullRefreshEnable(enable);
    }

    /**
     * Disabling leaves the footer's click listener in place; startLoadMore still refuses because
     * enablePullLoad is false.
     */
    public void setPullLoadEnable(boolean enable) {
        pull.enablePullLoad = enable;
        if (enable) {
            pull.pullLoading = false;
            footer.show();
            footer.setState(XListView.FOOT_NORMAL);
        } else {
            footer.setBottomMargin(0);
            footer.hide();
        }
    }

    public void setAutoLoadEnable(boolean enable) {
        pull.enableAutoLoad = enable;
    }

    public void setIXScrollViewListener(IXScrollViewListener listener) {
        pull.listener = listener;
    }

    public void setMyScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    public void stopRefresh() {
        pull.stopRefresh();
    }

    public void stopLoadMore() {
        pull.stopLoadMore();
    }

    public void setRefreshTime(String time) {
        header.time.setText(time);
    }

    /** 设置脚的状态，3 为没有更多数据 */
    public void setFootState(int state) {
        pull.setFootState(state);
    }

    /** 设置“没有更多”时显示的文字并显示出来 */
    public void setFootViewString(String text) {
        footer.noMoreText = text;
        // Showing the footer before setting the state makes the text visible even after
        // setFootGone.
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
        // headerShown is what onTouchEvent checks before growing the header.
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
        // At the bottom when the lower edge of the viewport reaches the wrapper's height; e.g.
        // scrollY 1200 + height 800 >= 2000.
        return getScrollY() + getHeight() >= layout.getHeight();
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
                // Returns true without calling ScrollView, so the content does not scroll while
                // the header is being pulled.
                if (pull.enablePullRefresh && headerShown && isTop() && (header.getVisibleHeight() > 0 || deltaY > 0)) {
                    pull.updateHeaderHeight(deltaY / XListView.OFFSET_RADIO);
                    return true;
                } else if (pull.enablePullLoad && !pull.enableAutoLoad && isBottom()
                        && (footer.getBottomMargin() > 0 || deltaY < 0)) {
                    // Unlike the header branch, the event still goes on to ScrollView after the
                    // footer grows.
                    pull.updateFooterHeight(-deltaY / XListView.OFFSET_RADIO);
                }
                break;
            // Both ends are checked, so content short enough to be at the top and the bottom at
            // once releases both.
            default:
                lastY = -1;
                if (isTop()) {
                    pull.releaseHeader();
                }
                if (isBottom()) {
                    pull.releaseFooter();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // The result is ignored, so spring-back frames send no scroll callback here.
        pull.computeScroll();
        super.computeScroll();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.scrollWhere(l, t, oldl, oldt);
        }
        // 滑到底部自动加载
        if (pull.enableAutoLoad && pull.enablePullLoad && t > oldt && isBottom()) {
            pull.startLoadMore();
        }
    }

    /** 刷新、加载更多回调 */
    public interface IXScrollViewListener extends XListView.IXListViewListener {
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
