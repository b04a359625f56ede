/*
 * Drives the pull header's look from two inputs: the pull state that XNPullRecyclerView pushes
 * through onPullStateChanged, and the has-more flags set with setHasMoreStatus. Every change goes
 * through update, which chooses the spinner's visibility and the hint text.
 */
package cn.lorrolor.uiview.recyclerview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.res.drawable.StringResources;

/**
 * The chat list's pull header: a spinner while more history can come, and the "no more
 * history" text once it is all shown.
 */
public class ImplOnPullShowViewListener implements XNPullRecyclerView.OnPullShowViewListener {

    private final XNPullRecyclerView mPullView;
    private ProgressBar mProgress;
    private TextView mHint;
    /**
     * Both start true, so the header offers loading until told otherwise.
     */
    private boolean mHasMoreTop = true;
    private boolean mHasMoreBottom = true;
    /**
     * The last pull state from the recycler view; it is only compared with STATE_NORMAL.
     */
    private int mState;

    public ImplOnPullShowViewListener(XNPullRecyclerView pullView) {
        mPullView = pullView;
    }

    @Override
    public void onCreateHeader(FrameLayout header) {
        Context context = header.getContext();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        mProgress = new ProgressBar(context);
        // 20 dp converted to pixels and truncated; the hint's left padding is half of it.
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        content.addView(mProgress, new LinearLayout.LayoutParams(size, size));
        mHint = new TextView(context);
        mHint.setPadding(size / 2, 0, 0, 0);
        content.addView(mHint, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        header.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        update();
    }

    @Override
    public void onPullStateChanged(int state, int height) {
        mState = state;
        update();
    }

    /**
     * @param isTop   true for the history end (top), false for the bottom end
     * @param hasMore whether that end has more messages to load
     */
    public void setHasMoreStatus(boolean isTop, boolean hasMore) {
        if (isTop) {
            mHasMoreTop = hasMore;
        } else {
            mHasMoreBottom = hasMore;
        }
        update();
    }

    private void update() {
        // Flags may be set before onCreateHeader builds the views. Until then update returns
        // early, and onCreateHeader calls it once the views exist, so the stored flags still show.
        if (mHint == null) {
            return;
        }
        // Once the top end has no more history, the spinner is removed and the end text is shown,
        // whatever the pull state.
        if (!mHasMoreTop) {
            mProgress.setVisibility(View.GONE);
            mHint.setText(StringResources.xn_no_more_history);
        } else {
            // INVISIBLE rather than GONE keeps the spinner's space, so the hint does not shift
            // when pulling starts.
            mProgress.setVisibility(mState == XNPullRecyclerView.STATE_NORMAL ? View.INVISIBLE : View.VISIBLE);
            mHint.setText(StringResources.xn_down_more_history);
        }
    }
}
