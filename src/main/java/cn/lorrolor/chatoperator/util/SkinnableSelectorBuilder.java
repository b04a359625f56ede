/*
 * Fluent builder: normal takes the required resting drawable, and pressed and selected optionally
 * add more. build resolves each id through XNThemeManager at that moment, so calling build again
 * after a skin change picks up the new drawables.
 */
package cn.lorrolor.chatoperator.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import cn.lorrolor.utils.common.XNThemeManager;

/**
 * Builds a state list drawable whose states take their drawables from the current skin.
 */
public class SkinnableSelectorBuilder {

    private final int mNormal;
    /**
     * 0 means not set, and addState skips it.
     */
    private int mPressed;
    private int mSelected;

    private SkinnableSelectorBuilder(int normal) {
        mNormal = normal;
    }

    public static SkinnableSelectorBuilder normal(int drawableRes) {
        return new SkinnableSelectorBuilder(drawableRes);
    }

    public SkinnableSelectorBuilder pressed(int drawableRes) {
        mPressed = drawableRes;
        return this;
    }

    public SkinnableSelectorBuilder selected(int drawableRes) {
        mSelected = drawableRes;
        return this;
    }

    public Drawable build() {
        StateListDrawable selector = new StateListDrawable();
        // StateListDrawable uses the first matching entry and the empty state set matches
        // everything, so normal must come last. If it came first, a pressed button would keep
        // showing the normal drawable.
        addState(selector, new int[]{android.R.attr.state_pressed}, mPressed);
        addState(selector, new int[]{android.R.attr.state_selected}, mSelected);
        addState(selector, new int[]{}, mNormal);
        return selector;
    }

    private static void addState(StateListDrawable selector, int[] state, int res) {
        if (res == 0) {
            return;
        }
        Drawable drawable = XNThemeManager.getDrawable(res);
        // When the skin has no drawable for the id, the state is left out and that state falls
        // through to the next matching entry.
        if (drawable != null) {
            selector.addState(state, drawable);
        }
    }
}
