/*
 * Extends ListView with a pull-down refresh header and a footer that loads more when pulled up,
 * tapped or scrolled to. onTouchEvent turns finger moves into header height or footer
 * bottom-margin changes through the shared Pull helper. Lifting the finger calls releaseHeader or
 * releaseFooter, which may fire the IXListViewListener callbacks and start a Scroller spring-back
 * that computeScroll applies frame by frame. The list registers itself as its own scroll listener,
 * forwards events to the caller's listener and reports the first visible data item to the
 * title-change listeners. Callers must call stopRefresh or stopLoadMore when their work ends,
 * because the refreshing and loading flags block new callbacks until then.
 */
package com.pelrevio.www.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.pelrevio.www.bean.Store;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * 顶部是刷新头（下拉超过头部高度后松开即刷新），底部是加载更多的脚（上拉或滑到底自动加载）。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** 脚的状态：普通、松开加载、加载中、没有更多 */
    public static final int FOOT_NORMAL = 0;
    public static final int FOOT_READY = 1;
    public static final int FOOT_LOADING = 2;
    public static final int FOOT_NO_MORE = 3;

    /**
     * Finger movement is divided by this before resizing the header or footer, so the pull lags
     * the finger: a 90 px drag adds 50 px. It is package-visible so XScrollView uses the same
     * ratio.
     */
    static final float OFFSET_RADIO = 1.8f;
    /**
     * Footer bottom margin, in pixels, that must be exceeded for a pull to count; above it the
     * footer shows the release hint, and releasing starts loading.
     */
    private static final int PULL_LOAD_MORE_DELTA = 50;
    /**
     * Length in milliseconds of the spring-back animation, for both header and footer.
     */
    private static final int SCROLL_DURATION = 400;
    /**
     * Values for Pull.scrollBack that tell computeScroll whether the running Scroller drives the
     * header height or the footer margin.
     */
    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;

    /**
     * Raw screen Y of the previous touch event; -1 means no gesture is in progress, and the next
     * event sets it afresh.
     */
    private float lastY = -1;
    /**
     * Holds the caller's listener; the list stays registered as the real OnScrollListener and
     * forwards events to this one.
     */
    private OnScrollListener scrollListener;

    private TitleChangeListener titleCaishiChangeListener;
    private TitleChangeListener titleChangeTwoListener;

    private Pull pull;
    private Header header;
    private Footer footer;
    private boolean footerAdded;
    /**
     * Item count from the latest onScroll, with header and footer included; onTouchEvent compares
     * it with getLastVisiblePosition to tell that the list is at its end.
     */
    private int totalItemCount;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Registers through super because the overridden setOnScrollListener only stores the caller's
     * listener. The header is added, not selectable, as the first header view, so any header a
     * caller adds comes after it; the footer is only created here and is attached in setAdapter.
     */
    private void init(Context context) {
        super.setOnScrollListener(this);
        header = new Header(context);
        addHeaderView(header, null, false);
        footer = new Footer(context);
        pull = new Pull(this, header, footer);
    }

    /**
     * Converts density-independent pixels to whole pixels for this display, truncating; e.g. 60 dp
     * on a screen of density 3.0 gives 180.
     */
    static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 脚只加一次，且要在setAdapter之前加上
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footer, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        pull.setPullRefreshEnable(enable);
    }

    /**
     * Disabling collapses the footer: the margin is reset, the content is hidden and a negative
     * bottom padding of its own height takes away its space, and the click listener is removed so
     * a tap cannot load. Enabling resets pullLoading, so a load still running is forgotten, and
     * restores the normal hint and tap-to-load.
     */
    public void setPullLoadEnable(boolean enable) {
        pull.enablePullLoad = enable;
        if (!enable) {
            footer.setBottomMargin(0);
            footer.hide();
            footer.setPadding(0, 0, 0, footer.getHeight() * (-1));
            footer.setOnClickListener(null);
        } else {
            pull.pullLoading = false;
            footer.setPadding(0, 0, 0, 0);
            footer.show();
            footer.setState(FOOT_NORMAL);
            footer.setOnClickListener(pull);
        }
    }

    /**
     * With auto load on, pulling the footer is ignored in onTouchEvent; loading starts instead
     * when scrolling stops with the last row visible.
     */
    public void setAutoLoadEnable(boolean enable) {
        pull.enableAutoLoad = enable;
    }

    public void stopRefresh() {
        pull.stopRefresh();
    }

    public void stopLoadMore() {
        pull.stopLoadMore();
    }

    /**
     * Sets the header's second text line, below the hint, exactly as given.
     */
    public void setRefreshTime(String time) {
        header.time.setText(time);
    }

    /** 设置脚的状态，3 为没有更多数据 */
    public void setFootState(int state) {
        pull.setFootState(state);
    }

    public void setFootGone() {
        footer.hide();
    }

    public void setFootVisible() {
        footer.show();
    }

    /**
     * Receives onRefresh and onLoadMore; with null, the header and footer states still change but
     * no callback is made.
     */
    public void setXListViewListener(IXListViewListener listener) {
        pull.listener = listener;
    }

    public void setTitleCaishiChangeListener(TitleChangeListener listener) {
        titleCaishiChangeListener = listener;
    }

    public void setTitleChangeTwoListener(TitleChangeListener listener) {
        titleChangeTwoListener = listener;
    }

    /**
     * Does not replace the list's own listener; it only stores the caller's listener so that
     * events can be forwarded to it.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    /**
     * Only listeners that also implement OnXScrollListener get this extra callback, which comes
     * during header drags and spring-back frames.
     */
    private void invokeOnScrolling() {
        if (scrollListener instanceof OnXScrollListener) {
            ((OnXScrollListener) scrollListener).onXScrolling(this);
        }
    }

    /** 刷新头回弹：刷新中回到头部高度，否则收起 */
    public void resetHeaderHeight() {
        pull.resetHeaderHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // lastY can still be -1 when this view never saw the ACTION_DOWN, so the first event it
        // sees seeds it; otherwise deltaY would be measured against -1.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // deltaY is positive when the finger moves down, and it is measured between
                // consecutive events, not from the start of the gesture.
                final float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // This branch runs while the top row is visible and either the header is already
                // open or the finger moves down, so pushing up shrinks an open header before the
                // list itself scrolls.
                if (pull.enablePullRefresh && getFirstVisiblePosition() == 0
                        && (header.getVisibleHeight() > 0 || deltaY > 0)) {
                    pull.updateHeaderHeight(deltaY / OFFSET_RADIO);
                    // Keeps the list pinned at the top while the header grows.
                    setSelection(0);
                    invokeOnScrolling();
                } else if (pull.enablePullLoad && !pull.enableAutoLoad && getLastVisiblePosition() == totalItemCount - 1
                        && (footer.getBottomMargin() > 0 || deltaY < 0)) {
                    // The footer margin grows as the finger moves up; the sign flip makes an
                    // upward 90 px drag add 50 px.
                    pull.updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            // Up, cancel and any other action end the gesture: lastY is cleared, and the header or
            // footer is released when the list is at that end.
            default:
                lastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    pull.releaseHeader();
                }
                if (getLastVisiblePosition() == totalItemCount - 1) {
                    pull.releaseFooter();
                }
                break;
        }
        // The event always goes on to ListView as well, so normal scrolling, flinging and clicks
        // keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Pull steps a running spring-back; true means a frame was applied, so scroll listeners
        // are told about it.
        if (pull.computeScroll()) {
            invokeOnScrolling();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
        // Auto load fires only when scrolling comes to rest with the last row, the footer,
        // visible; getCount includes the header and the footer.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && pull.enableAutoLoad && pull.enablePullLoad
                && getLastVisiblePosition() == getCount() - 1) {
            pull.startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Cached for onTouchEvent, which needs the count outside scroll callbacks.
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (titleChangeTwoListener != null) {
            // 刷新头之后的第一个头部滑出屏幕后显示悬浮标题
            titleChangeTwoListener.changeTwoTitle(firstVisibleItem > 1);
        }
        if (titleCaishiChangeListener != null) {
            // The first visible data row decides the title: a Store passes its market name, and
            // any other item, or none, clears the title.
            Object item = firstDataItem(firstVisibleItem);
            if (item instanceof Store) {
                Store store = (Store) item;
                titleCaishiChangeListener.changeTitle(true, store, store.market_name);
            } else {
                titleCaishiChangeListener.changeTitle(false, null, null);
            }
        }
    }

    /** 第一个可见的数据项（跳过头部），没有则为null */
    private Object firstDataItem(int firstVisibleItem) {
        // With header or footer views, ListView returns a HeaderViewListAdapter wrapper, so it is
        // unwrapped here to index the data items directly.
        Adapter adapter = getAdapter();
        if (adapter == null) return null;
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter == null) return null;
        // Headers take the first positions; e.g. with 2 headers and firstVisibleItem 5 the data
        // index is 3, and a negative index means a header is at the top.
        int position = firstVisibleItem - getHeaderViewsCount();
        if (position < 0 || position >= adapter.getCount()) return null;
        return adapter.getItem(position);
    }

    /** 刷新、加载更多回调 */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface XListViewListener extends IXListViewListener {
    }

    /** 滑动时（包括头、脚回弹）回调 onXScrolling */
    public interface OnXScrollListener extends OnScrollListener {
        void onXScrolling(View view);
    }

    public interface OnRefreshListener {
        void changeTitle(boolean show, String title);
    }

    public interface OnLoadMoreListener {
        void imageChange(boolean show, String imageUrl, String layout, String tag, String marketId);
    }

    /** 列表滑动时更换标题 */
    public static abstract class TitleChangeListener {
        /**
         * Both methods are empty so that subclasses override only the one they need.
         */
        public void changeTitle(boolean isMarket, Store store, String marketName) {
        }

        public void changeTwoTitle(boolean isChange) {
        }
    }

    public static abstract class TitleCaishiChangeListener extends TitleChangeListener {
    }

    /** 刷新头、加载脚的拉动、回弹和刷新、加载状态（XListView 与 XScrollView 共用）；点击脚即加载更多 */
    static class Pull implements OnClickListener {
        /**
         * The hosting view, which is invalidated to make its computeScroll run during a
         * spring-back.
         */
        final View view;
        final Header header;
        final Footer footer;
        /**
         * Full header height of 60 dp, matching the header content; the header must be pulled past
         * this to refresh and is held at it while refreshing.
         */
        final int headerHeight;
        final Scroller scroller;
        int scrollBack;
        IXListViewListener listener;
        boolean enablePullRefresh = true;
        /**
         * True from release until stopRefresh; it keeps the header at full height and blocks a
         * second refresh.
         */
        boolean pullRefreshing;
        boolean enablePullLoad;
        boolean enableAutoLoad;
        /**
         * True from startLoadMore until stopLoadMore, setFootState(FOOT_NO_MORE) or re-enabling
         * load; it blocks repeated onLoadMore calls.
         */
        boolean pullLoading;

        Pull(View view, Header header, Footer footer) {
            this.view = view;
            this.header = header;
            this.footer = footer;
            headerHeight = dp(view.getContext(), 60);
            scroller = new Scroller(view.getContext(), new DecelerateInterpolator());
            // A tap on the footer goes through startLoadMore, which still checks enablePullLoad,
            // pullLoading and the no-more state.
            footer.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            startLoadMore();
        }

        /**
         * Only hides the header's content; INVISIBLE keeps its space, and onTouchEvent stops
         * growing the header through enablePullRefresh.
         */
        void setPullRefreshEnable(boolean enable) {
            enablePullRefresh = enable;
            header.content.setVisibility(enable ? VISIBLE : INVISIBLE);
        }

        void stopRefresh() {
            // Does nothing unless a refresh is running; the flag is dropped first so that
            // resetHeaderHeight animates to 0 instead of to the full height.
            if (pullRefreshing) {
                pullRefreshing = false;
                resetHeaderHeight();
            }
        }

        void stopLoadMore() {
            if (pullLoading) {
                pullLoading = false;
                footer.setState(FOOT_NORMAL);
            }
        }

        /**
         * Only FOOT_NO_MORE clears pullLoading; other states are shown without changing it.
         */
        void setFootState(int state) {
            if (state == FOOT_NO_MORE) {
                pullLoading = false;
            }
            footer.setState(state);
        }

        /**
         * The delta is truncated to int before it is added, so moves under 1 px are lost, and the
         * header clamps negative results to 0. The hint turns to READY once the height passes
         * headerHeight, unless a refresh is already running.
         */
        void updateHeaderHeight(float delta) {
            header.setVisibleHeight((int) delta + header.getVisibleHeight());
            if (enablePullRefresh && !pullRefreshing) {
                header.setState(header.getVisibleHeight() > headerHeight ? Header.READY : Header.NORMAL);
            }
        }

        /**
         * Nothing is animated when the header is closed, or when it is refreshing and not pulled
         * past full height, in which case it stays where it is. Otherwise it animates to
         * headerHeight while refreshing, or to 0; e.g. height 150, not refreshing, scrolls by -150
         * over 400 ms.
         */
        void resetHeaderHeight() {
            int height = header.getVisibleHeight();
            if (height == 0) return;
            if (pullRefreshing && height <= headerHeight) return;
            int finalHeight = pullRefreshing ? headerHeight : 0;
            scrollBack = SCROLL_BACK_HEADER;
            scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
            // Invalidating makes the host run computeScroll, which applies each Scroller step.
            view.invalidate();
        }

        void updateFooterHeight(float delta) {
            // The new margin is computed before setBottomMargin, which ignores negative values, so
            // dragging below zero leaves the last margin in place.
            int height = footer.getBottomMargin() + (int) delta;
            if (enablePullLoad && !pullLoading) {
                footer.setState(height > PULL_LOAD_MORE_DELTA ? FOOT_READY : FOOT_NORMAL);
            }
            footer.setBottomMargin(height);
        }

        void startLoadMore() {
            // Being disabled, already loading or out of data each skip the load. The flag is set
            // before the callback, so a listener that calls stopLoadMore at once ends in
            // FOOT_NORMAL.
            if (!enablePullLoad || pullLoading || footer.state == FOOT_NO_MORE) return;
            pullLoading = true;
            footer.setState(FOOT_LOADING);
            if (listener != null) {
                listener.onLoadMore();
            }
        }

        /** 手指抬起时在顶部：拉过头部高度就刷新，然后回弹 */
        void releaseHeader() {
            // The state is set before resetHeaderHeight so that the spring-back targets
            // headerHeight instead of 0.
            if (enablePullRefresh && !pullRefreshing && header.getVisibleHeight() > headerHeight) {
                pullRefreshing = true;
                header.setState(Header.REFRESHING);
                if (listener != null) {
                    listener.onRefresh();
                }
            }
            resetHeaderHeight();
        }

        /** 手指抬起时在底部：拉够了就加载更多，然后回弹 */
        void releaseFooter() {
            // The load starts before the spring-back, so the footer already shows the loading
            // state while it shrinks.
            if (enablePullLoad && footer.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                startLoadMore();
            }
            int bottomMargin = footer.getBottomMargin();
            if (bottomMargin > 0) {
                scrollBack = SCROLL_BACK_FOOTER;
                // Animates the margin from its current value to 0.
                scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
                view.invalidate();
            }
        }

        /** 回弹中则移动头或脚并返回 true */
        boolean computeScroll() {
            // computeScrollOffset returns false once the animation has finished.
            if (!scroller.computeScrollOffset()) return false;
            if (scrollBack == SCROLL_BACK_HEADER) {
                header.setVisibleHeight(scroller.getCurrY());
            } else {
                footer.setBottomMargin(scroller.getCurrY());
            }
            // Schedules another draw, which calls computeScroll again until the Scroller is done.
            view.postInvalidate();
            return true;
        }
    }

    /** 刷新头：箭头提示文字 + 进度 + 上次刷新时间 */
    static class Header extends LinearLayout {
        static final int NORMAL = 0;
        static final int READY = 1;
        static final int REFRESHING = 2;

        final LinearLayout content;
        final TextView hint;
        final TextView time;
        final ProgressBar progress;
        int state = NORMAL;

        Header(Context context) {
            super(context);
            content = new LinearLayout(context);
            content.setOrientation(HORIZONTAL);
            content.setGravity(Gravity.CENTER);
            progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            progress.setVisibility(GONE);
            content.addView(progress);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            texts.setGravity(Gravity.CENTER);
            hint = new TextView(context);
            hint.setText("下拉刷新");
            time = new TextView(context);
            time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            texts.addView(hint);
            texts.addView(time);
            LayoutParams tlp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tlp.leftMargin = dp(context, 8);
            content.addView(texts, tlp);
            // Bottom gravity pins the 60 dp content to the bottom edge, so a partly opened header
            // shows the content's lower part.
            setGravity(Gravity.BOTTOM);
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 60)));
            // The header starts at height 0, hidden until pulled; setVisibleHeight changes this
            // height.
            setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }

        void setState(int state) {
            // Repeated states are skipped so that the text is not reset on every move.
            if (state == this.state) return;
            progress.setVisibility(state == REFRESHING ? VISIBLE : GONE);
            if (state == READY) {
                hint.setText("松开刷新数据");
            } else if (state == REFRESHING) {
                hint.setText("正在刷新...");
            } else {
                hint.setText("下拉刷新");
            }
            this.state = state;
        }

        /**
         * Clamps negative heights to 0; the layout params must already exist, as the constructor
         * sets them.
         */
        void setVisibleHeight(int height) {
            if (height < 0) height = 0;
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = height;
            setLayoutParams(lp);
        }

        int getVisibleHeight() {
            ViewGroup.LayoutParams lp = getLayoutParams();
            // Reads the requested height from the layout params rather than the measured height,
            // so a change shows before the next layout pass.
            return lp == null ? getHeight() : lp.height;
        }
    }

    /** 加载更多的脚 */
    static class Footer extends LinearLayout {
        final LinearLayout content;
        final ProgressBar progress;
        final TextView hint;
        int state = FOOT_NORMAL;
        /**
         * Text for FOOT_NO_MORE; XScrollView.setFootViewString changes it.
         */
        String noMoreText = "没有更多了";

        Footer(Context context) {
            super(context);
            setOrientation(VERTICAL);
            content = new LinearLayout(context);
            content.setGravity(Gravity.CENTER);
            int pad = dp(context, 10);
            content.setPadding(pad, pad, pad, pad);
            progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            progress.setVisibility(GONE);
            hint = new TextView(context);
            hint.setText("查看更多");
            content.addView(progress);
            content.addView(hint);
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        /**
         * Unlike Header.setState, repeats are not skipped. While loading, only the progress bar
         * shows and the hint is hidden.
         */
        void setState(int state) {
            progress.setVisibility(state == FOOT_LOADING ? VISIBLE : GONE);
            hint.setVisibility(state == FOOT_LOADING ? GONE : VISIBLE);
            if (state == FOOT_READY) {
                hint.setText("松开载入更多");
            } else if (state == FOOT_NO_MORE) {
                hint.setText(noMoreText);
            } else if (state == FOOT_LOADING) {
                hint.setText("正在加载...");
            } else {
                hint.setText("查看更多");
            }
            this.state = state;
        }

        void setBottomMargin(int height) {
            // Negative heights are ignored rather than clamped, so the margin keeps its last
            // value.
            if (height < 0) return;
            // The margin sits on the inner content, so the extra space opens below the content
            // inside the footer.
            LayoutParams lp = (LayoutParams) content.getLayoutParams();
            lp.bottomMargin = height;
            content.setLayoutParams(lp);
        }

        int getBottomMargin() {
            return ((LayoutParams) content.getLayoutParams()).bottomMargin;
        }

        void hide() {
            // Height 0 together with GONE collapses the content; the footer itself stays attached.
            LayoutParams lp = (LayoutParams) content.getLayoutParams();
            lp.height = 0;
            content.setLayoutParams(lp);
            content.setVisibility(GONE);
        }

        void show() {
            LayoutParams lp = (LayoutParams) content.getLayoutParams();
            // WRAP_CONTENT restores the natural height.
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            content.setLayoutParams(lp);
            content.setVisibility(VISIBLE);
        }
    }
}
