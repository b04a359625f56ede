package app.sdk.util;

import android.os.Build;

/**
 * Device brand checks of the chat SDK.
 */
public class BrandUtil {

	/** Whether the device is of this brand (compared without case with its brand and maker). */
	public static boolean check(String brand) {
		return brand.equalsIgnoreCase(Build.BRAND) || brand.equalsIgnoreCase(Build.MANUFACTURER);
	}
}
