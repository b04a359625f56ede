package app.sdk.res;

import com.pelrevio.www.R;

/**
 * Colours used by the chat leave-message screen.
 */
public final class ColorResources {
    public static final int xn_sdk_hint = R.color.xn_sdk_hint;
}
