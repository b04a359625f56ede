package app.res.drawable;

import com.pelrevio.www.R;

/**
 * Animations used by the chat picture screens.
 */
public final class AnimRes {
    public static final int image_display_enter = R.anim.image_display_enter;
}
