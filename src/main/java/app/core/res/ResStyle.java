/*
 * Exposes the XNFullDialog style resource id as a plain constant so code outside the generated R
 * class can refer to it.
 */
package app.core.res;

import com.pelrevio.www.R;

/**
 * Dialog styles used by the chat video player.
 */
public final class ResStyle {
    public static final int XNFullDialog = R.style.XNFullDialog;
}
