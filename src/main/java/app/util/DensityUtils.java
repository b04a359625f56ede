package app.util;

import android.content.res.Resources;

/**
 * Screen density conversions.
 */
public class DensityUtils {

	/** dp to pixels, rounded, on this screen's density. */
	public static int dp2px(double dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
	}
}
