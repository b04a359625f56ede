/*
 * Reverses the parent pager's flag: setScroll(true) calls setNoScroll(false) so swiping works, and
 * setScroll(false) locks it. The constructors only pass their arguments to the parent.
 */
package cn.lorrolor.uiview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's pager that can lock swiping, with the SDK's switch.
 */
public class NoScrollViewPager extends com.pelrevio.www.widget.NoScrollViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param isScroll true lets the user swipe between pages
     */
    public void setScroll(boolean isScroll) {
        setNoScroll(!isScroll);
    }
}
