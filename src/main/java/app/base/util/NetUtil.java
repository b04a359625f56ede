/*
 * Reports whether the device is on mobile data right now by asking the connectivity service for
 * its active network. Any missing piece (no service, no active network, not connected) yields
 * false.
 */
package app.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state helpers of the chat SDK.
 */
public class NetUtil {

	/** Whether the active connection is mobile data. */
	public static boolean isMobileNet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}
}
