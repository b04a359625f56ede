package app.res.drawable;

import com.pelrevio.www.R;

/**
 * Dialog styles used by the chat screens.
 */
public final class ResStyle {
    public static final int XNDialog = R.style.XNDialog;
    public static final int style_dialog_width = R.style.style_dialog_width;
}
