/*
 * Writes formatted lines to android.util.Log under a fixed tag, and each call first checks
 * NLogger.enabled.
 */
package cn.lorrolor.network.imInf.utils.NLogger;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Writes log lines under one tag (see {@link NLogger#t(String)}). Messages are
 * {@link String#format} patterns when arguments are given.
 */
public class Printer {

    private final String tag;

    Printer(String tag) {
        this.tag = tag;
    }

    /**
     * Returns "null" for a null pattern. It returns the pattern unchanged when there are no
     * arguments, or when formatting throws, as with "%d" given a string.
     */
    private static String format(String msg, Object... args) {
        if (msg == null) return "null";
        if (args == null || args.length == 0) return msg;
        try {
            return String.format(msg, args);
        } catch (Exception e) {
            return msg;
        }
    }

    public void d(String msg, Object... args) {
        if (NLogger.enabled) Log.d(tag, format(msg, args));
    }

    public void i(String msg, Object... args) {
        if (NLogger.enabled) Log.i(tag, format(msg, args));
    }

    public void e(String msg, Object... args) {
        if (NLogger.enabled) Log.e(tag, format(msg, args));
    }

    /** Logs a JSON text indented; text that is not JSON is logged as it is. */
    public void json(String json) {
        if (!NLogger.enabled) return;
        String out = json;
        try {
            String s = json == null ? "" : json.trim();
            // toString(2) indents by two spaces; text that fails to parse keeps its original form,
            // because out is only replaced on success.
            if (s.startsWith("{")) out = new JSONObject(s).toString(2);
            else if (s.startsWith("[")) out = new JSONArray(s).toString(2);
        } catch (Exception ignored) {
        }
        // valueOf turns a null input into "null"; the output goes at debug level.
        Log.d(tag, String.valueOf(out));
    }
}
