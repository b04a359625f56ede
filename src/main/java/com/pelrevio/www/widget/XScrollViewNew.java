/*
 * Adds an onShow callback after every scroll change of XScrollView. The listener passed to
 * setIXScrollViewListener still gets refresh and load callbacks, and if it also implements this
 * class's IXScrollViewListener it is kept to be told on each scroll.
 */
package com.pelrevio.www.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * XScrollView，另在每次滚动时回调 onShow，让页面按位置显示或隐藏悬浮条。
 */
public class XScrollViewNew extends XScrollView {

    private IXScrollViewListener showListener;

    public XScrollViewNew(Context context) {
        super(context);
    }

    public XScrollViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XScrollViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setIXScrollViewListener(XScrollView.IXScrollViewListener listener) {
        super.setIXScrollViewListener(listener);
        // A listener of only the parent interface clears showListener, so an earlier listener no
        // longer gets onShow.
        showListener = listener instanceof IXScrollViewListener ? (IXScrollViewListener) listener : null;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first, so the scroll listener and the auto-load check act before onShow.
        super.onScrollChanged(l, t, oldl, oldt);
        if (showListener != null) {
            showListener.onShow();
        }
    }

    public interface IXScrollViewListener extends XScrollView.IXScrollViewListener {
        void onShow();
    }
}
