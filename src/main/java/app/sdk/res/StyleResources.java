package app.sdk.res;

import com.pelrevio.www.R;

/**
 * Dialog styles used by the chat leave-message screen.
 */
public final class StyleResources {
    public static final int XNDialog = R.style.XNDialog;
}
