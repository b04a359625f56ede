/*
 * Wraps one private SharedPreferences file with typed getters and putters that commit each write
 * at once.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
	SharedPreferences prefs;
	SharedPreferences.Editor editor;

	public PrefsHelper(String prefsName, Context context) {
		try {
			prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		} catch (Exception e) {
		}
	}

	public boolean contains(String key) {
		return prefs.contains(key);
	}

	public boolean getBoolean(String key) {
		// Missing keys read as false, 0 or "" respectively, so only contains() tells an absent key
		// from a stored default.
		return prefs.getBoolean(key, false);
	}

	public int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	public String getString(String key) {
		return prefs.getString(key, "");
	}

	public void putBoolean(String key, boolean value) {
		editor = prefs.edit();
		// commit() writes synchronously on the calling thread; each put opens a fresh editor.
		editor.putBoolean(key, value).commit();
	}

	public void putInt(String key, int value) {
		editor = prefs.edit();
		editor.putInt(key, value).commit();
	}

	public void putString(String key, String value) {
		editor = prefs.edit();
		// A null value is stored as "", the same as getString returns for a missing key.
		if (value == null)
			value = "";
		editor.putString(key, value).commit();
	}
}
