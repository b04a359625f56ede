/*
 * Stores, in one static field, the application context of whatever context setContext receives,
 * replacing any earlier value.
 */
package app.assets;

import android.content.Context;

/**
 * Holds the context whose assets the speech recognition reads.
 */
public class AssetStreams {

	private static Context context;

	public static void setContext(Context context) {
		AssetStreams.context = context.getApplicationContext();
	}
}
