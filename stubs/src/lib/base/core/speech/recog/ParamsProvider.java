// Stand-in for the Baidu speech demo's helper classes (renamed package lib.base.core.speech, not
// served; the real recognizer needs Baidu's native speech engine): turns the saved speech
// settings into recognizer parameters.
package lib.base.core.speech.recog;

import android.content.SharedPreferences;

import java.util.Map;

public interface ParamsProvider {
    Map<String, Object> fetch(SharedPreferences sp);
}
