/*
 * Republishes the R.style.XNDialog style id under this package for callers.
 */
package app.common.res;

import com.pelrevio.www.R;

/**
 * Dialog styles used by the chat window.
 */
public final class StyleResources {
    public static final int XNDialog = R.style.XNDialog;
}
