/*
 * Chooses and applies the chat's UI language. getUserLocale reads a saved "language_COUNTRY"
 * string from prefs and falls back to the device default. updateResources prefers the in-memory
 * language field over that and passes the result to UpdateLanguage. On API 24 and later,
 * UpdateLanguage returns a new configuration context. On older versions it rewrites the given
 * context's resources in place through updateLocale, which also records the language.
 */
package cn.lorrolor.multilingual;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Locale;

import app.util.PrefsHelper;

/**
 * The chat's language: the one the host chose (setLanguage, saved in the "xnlanguage" pref as
 * "zh_CN"), else the device's.
 */
public class LocaleUtils {

    /** The language in use (null: the device's). */
    public static Locale language;

    /** The saved language of the user, else the device's. */
    public static Locale getUserLocale(Context context) {
        try {
            String saved = new PrefsHelper("xnlanguage", context).getString("xnlanguage");
            if (!TextUtils.isEmpty(saved)) {
                // A value with an underscore splits into language and country, so "zh_CN" gives
                // "zh" and "CN"; one without an underscore gives a language-only Locale.
                String[] parts = saved.split("_");
                return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
            }
        } catch (Exception ignored) {
        }
        // Reached when the pref is empty or reading it fails in any way.
        return Locale.getDefault();
    }

    /** Sets the language of the context's resources (in place). */
    public static void updateLocale(Context context, Locale locale) {
        if (context == null || locale == null) return;
        // Kept so that later updateResources calls use this language without reading prefs again.
        language = locale;
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, metrics);
    }

    /** A context with the chosen language (for attachBaseContext). */
    public static Context updateResources(Context context) {
        Locale locale = language != null ? language : getUserLocale(context);
        return UpdateLanguage(context, locale);
    }

    /** A context whose resources use the given language. */
    public static Context UpdateLanguage(Context context, Locale locale) {
        if (context == null || locale == null) return context;
        // A copy, so on API 24 and later the context's own configuration is left untouched.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.createConfigurationContext(configuration);
        }
        updateLocale(context, locale);
        return context;
    }
}
