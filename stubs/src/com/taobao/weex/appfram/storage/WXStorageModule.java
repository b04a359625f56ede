// Stand-in for the Weex SDK 0.x (com.taobao.weex, not served). It runs no JavaScript:
// the key-value storage that pages and native code share. Values persist in the application's
// shared preferences (the application given to WXSDKEngine.initialize); callbacks get a map
// {"result": "success"|"failed", "data": value} as page JS would.
package com.taobao.weex.appfram.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class WXStorageModule extends WXModule {

    private static final String PREFS_NAME = "weex_storage";

    /** null before WXSDKEngine.initialize: then every call answers "failed". */
    private static SharedPreferences prefs() {
        Context app = WXSDKEngine.getApplication();
        return app == null ? null : app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static void answer(JSCallback callback, boolean ok, String data) {
        if (callback == null) {
            return;
        }
        Map<String, String> result = new HashMap<>();
        result.put("result", ok ? "success" : "failed");
        result.put("data", data);
        callback.invoke(result);
    }

    public void setItem(String key, String value, JSCallback callback) {
        SharedPreferences prefs = prefs();
        if (key == null || value == null || prefs == null) {
            answer(callback, false, "invalid_param");
            return;
        }
        // Values go to shared preferences here, unlike Weex, whose storage module keeps them in
        // its own SQLite database.
        prefs.edit().putString(key, value).apply();
        answer(callback, true, "undefined");
    }

    public void getItem(String key, JSCallback callback) {
        SharedPreferences prefs = prefs();
        String value = key == null || prefs == null ? null : prefs.getString(key, null);
        answer(callback, value != null, value == null ? "undefined" : value);
    }

    public void removeItem(String key, JSCallback callback) {
        SharedPreferences prefs = prefs();
        if (key == null || prefs == null) {
            answer(callback, false, "invalid_param");
            return;
        }
        prefs.edit().remove(key).apply();
        answer(callback, true, "undefined");
    }
}
