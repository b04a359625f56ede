package app.res.drawable;

import com.pelrevio.www.R;

/**
 * Animations used by the chat message rows.
 */
public final class AnimResources {
    public static final int nt_loading = R.anim.nt_loading;
}
