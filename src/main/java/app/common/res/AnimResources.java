/*
 * Republishes the R.anim.push_bottom_in animation id under this package for callers.
 */
package app.common.res;

import com.pelrevio.www.R;

/**
 * Animations used by the chat window.
 */
public final class AnimResources {
    public static final int push_bottom_in = R.anim.push_bottom_in;
}
