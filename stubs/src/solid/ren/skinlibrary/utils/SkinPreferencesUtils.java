// Stand-in for the ThemeSkinning skin library (solid.ren.skinlibrary, GitHub-only): the skin
// settings kept in the app's shared preferences.
package solid.ren.skinlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SkinPreferencesUtils {

    private static final String PREFS_NAME = "skin_plugin_pref";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

}
