// Stand-in for the Baidu speech demo's helper classes (renamed package lib.base.core.speech, not
// served; the real recognizer needs Baidu's native speech engine): the recognizer parameters
// are the saved settings whose keys the recognizer knows.
package lib.base.core.speech.recog.params;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import lib.base.core.speech.recog.ParamsProvider;

public class ParamsProviderImpl implements ParamsProvider {

    /** The setting keys passed on (prefix of the recognizer's own parameter names). */
    private static final String KEY_PREFIX = "_";

    public ParamsProviderImpl(Activity activity) {
    }

    @Override
    public Map<String, Object> fetch(SharedPreferences sp) {
        Map<String, Object> params = new HashMap<>();
        for (Map.Entry<String, ?> e : sp.getAll().entrySet()) {
            if (e.getKey().startsWith(KEY_PREFIX) && e.getValue() != null) {
                params.put(e.getKey().substring(KEY_PREFIX.length()), e.getValue());
            }
        }
        return params;
    }
}
