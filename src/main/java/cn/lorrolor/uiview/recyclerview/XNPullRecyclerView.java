/*
 * Builds a vertical LinearLayout that holds a zero-height header FrameLayout above a RecyclerView
 * filling the rest, and turns a downward drag at the list's top into a pull that grows the header.
 * onInterceptTouchEvent decides when a drag becomes a pull. onTouchEvent then resizes the header
 * at half the finger's travel and moves STATE between pulling and release-to-refresh. On release
 * it either animates the header back to 0 or holds it at the refresh height and calls onRefresh
 * until refreshFinish. Every state or height change is reported to the OnPullShowViewListener.
 */
package cn.lorrolor.uiview.recyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * The chat message list with pull-down to load earlier messages: a header above a RecyclerView
 * grows while the list, scrolled to its top, is dragged down; released past the header's full
 * height it asks its {@link OnPullListener} to refresh.
 */
public class XNPullRecyclerView extends LinearLayout {

    /** not pulled */
    public static final int STATE_NORMAL = 0;
    /** pulled less than the header's height: release goes back */
    public static final int STATE_PULLING = 1;
    /** pulled past the header's height: release refreshes */
    public static final int STATE_RELEASE_TO_REFRESH = 2;
    /** refreshing; the list keeps its position until refreshFinish */
    public static final int STATE_REFRESHING = 3;

    /**
     * Asked to load more messages.
     */
    public interface OnPullListener {
        /**
         * Earlier messages, after a pull down at the top.
         */
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Shows the pull state in the header.
     */
    public interface OnPullShowViewListener {

        /**
         * @param header the header to fill
         */
        void onCreateHeader(FrameLayout header);

        /**
         * @param state  one of the STATE_ values
         * @param height the header's current height in px
         */
        void onPullStateChanged(int state, int height);
    }

    /**
     * Told when the list is touched.
     */
    public interface OnTouchRecycleListener {
        void onTouchRecycleDown();
    }

    /** current pull state, one of the STATE_ values */
    public int STATE = STATE_NORMAL;

    private final RecyclerView mRecyclerView;
    private final FrameLayout mHeader;
    private final int mRefreshHeight;
    /**
     * Distance the finger must move down from mDownY before the gesture is taken from the list.
     */
    private final int mTouchSlop;
    private LinearLayoutManager mLayoutManager;
    private OnPullListener mOnPullListener;
    private OnPullShowViewListener mOnPullShowViewListener;
    private OnTouchRecycleListener mOnTouchRecycleListener;
    /**
     * mDownY is where the gesture began and decides when a pull starts; mLastY is the previous
     * move's position and gives each step while pulling.
     */
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    /**
     * Kept so a new animation can cancel the running one; otherwise two animators would set the
     * header height in turn.
     */
    private ValueAnimator mHeaderAnimator;

    public XNPullRecyclerView(Context context) {
        this(context, null);
    }

    public XNPullRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XNPullRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // Height in px at which a release refreshes: 50dp, e.g. 150 px at density 3.
        mRefreshHeight = (int) (50 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = new FrameLayout(context);
        // Height 0 hides the header; the pull changes this LayoutParams height directly.
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        // Height 0 with weight 1 gives the list all the space the header leaves, so the list
        // shrinks below a growing header.
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        mLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public LinearLayoutManager getmLayoutManager() {
        return mLayoutManager;
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setOnPullListener(OnPullListener listener) {
        mOnPullListener = listener;
    }

    public void setOnPullShowViewListener(OnPullShowViewListener listener) {
        mOnPullShowViewListener = listener;
        // Clears the previous listener's header views, then the new listener fills the header and
        // gets the current state and height at once.
        mHeader.removeAllViews();
        if (listener != null) {
            listener.onCreateHeader(mHeader);
            listener.onPullStateChanged(STATE, headerHeight());
        }
    }

    public void setOnTouchRecycleListener(OnTouchRecycleListener listener) {
        mOnTouchRecycleListener = listener;
    }

    /**
     * Whether the list is moving: scrolled by a finger or a fling, or pulled.
     */
    public boolean isScrolling() {
        // mDragging is checked too, since during a pull the events go to this view and not to the
        // RecyclerView.
        return mRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE || mDragging;
    }

    /**
     * Ends a refresh: the header goes back up.
     */
    public void refreshFinish() {
        setState(STATE_NORMAL);
        animateHeaderTo(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every ACTION_DOWN reaches the touch listener before interception or the children see it,
        // whether or not it becomes a pull.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && mOnTouchRecycleListener != null) {
            mOnTouchRecycleListener.onTouchRecycleDown();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastY = mDownY;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // Only a downward drag with the list at its very top starts a pull.
                if (STATE != STATE_REFRESHING && dy > mTouchSlop && !mRecyclerView.canScrollVertically(-1)) {
                    mDragging = true;
                    // mLastY starts at the interception point, so the first pulled move adds only
                    // the travel from here and not the slop already passed.
                    mLastY = ev.getY();
                    // Returning true sends ACTION_CANCEL to the RecyclerView and routes the rest
                    // of the gesture to onTouchEvent.
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                // Half the finger's travel, for a resisting feel.
                int height = Math.max(0, headerHeight() + (int) (dy / 2));
                setHeaderHeight(height);
                // With a 150 px refresh height, 149 px is PULLING and 150 px is
                // RELEASE_TO_REFRESH; moving back up returns to PULLING.
                setState(height >= mRefreshHeight ? STATE_RELEASE_TO_REFRESH : STATE_PULLING);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (STATE == STATE_RELEASE_TO_REFRESH) {
                    // The header settles at mRefreshHeight and stays there; STATE_REFRESHING also
                    // keeps onInterceptTouchEvent from starting another pull until refreshFinish.
                    setState(STATE_REFRESHING);
                    animateHeaderTo(mRefreshHeight);
                    if (mOnPullListener != null) {
                        mOnPullListener.onRefresh();
                    }
                } else {
                    setState(STATE_NORMAL);
                    animateHeaderTo(0);
                }
                return true;
            default:
                return true;
        }
    }

    private void setState(int state) {
        // Repeated states are ignored, so the listener hears about a state change once, not once
        // per move.
        if (STATE != state) {
            STATE = state;
            notifyShowView();
        }
    }

    private int headerHeight() {
        ViewGroup.LayoutParams lp = mHeader.getLayoutParams();
        // A negative height such as MATCH_PARENT or WRAP_CONTENT counts as 0.
        return lp == null ? 0 : Math.max(0, lp.height);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeader.getLayoutParams();
        if (lp.height != height) {
            lp.height = height;
            mHeader.setLayoutParams(lp);
            notifyShowView();
        }
    }

    private void animateHeaderTo(int target) {
        if (mHeaderAnimator != null) {
            mHeaderAnimator.cancel();
        }
        // E.g. from 180 px to 150 px over 200 ms; each frame goes through setHeaderHeight and so
        // on to the show-view listener.
        mHeaderAnimator = ValueAnimator.ofInt(headerHeight(), target);
        mHeaderAnimator.setDuration(200);
        mHeaderAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        mHeaderAnimator.start();
    }

    private void notifyShowView() {
        if (mOnPullShowViewListener != null) {
            mOnPullShowViewListener.onPullStateChanged(STATE, headerHeight());
        }
    }
}
