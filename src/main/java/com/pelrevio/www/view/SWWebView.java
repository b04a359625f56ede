/*
 * A WebView pinned at the scroll origin: overScrollBy always returns false, and scrollTo ignores
 * its arguments and scrolls to (0,0). init adds a transparent 1x1 EditText child. Neither
 * constructor calls init, so callers must.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.EditText;

public class SWWebView extends WebView {

    private EditText hiddenEditText;

    public SWWebView(Context context) {
        super(context);
    }

    public void init(Context context) {
        if (isInEditMode()) {
            return;
        }
        hiddenEditText = new EditText(context);
        hiddenEditText.setBackgroundResource(android.R.color.transparent);
        addView(hiddenEditText);
        // getLayoutParams returns the params assigned by addView, so this sizing has to come after
        // adding the child.
        hiddenEditText.getLayoutParams().width = 1;
        hiddenEditText.getLayoutParams().height = 1;
    }

    public SWWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Requests a redraw before every measure pass, so the page repaints whenever it is
        // remeasured.
        invalidate();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return false;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(0, 0);
    }

}
