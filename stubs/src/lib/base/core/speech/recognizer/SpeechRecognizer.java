// Stand-in for the Baidu speech demo's helper classes (renamed package lib.base.core.speech, not
// served; the real recognizer needs Baidu's native speech engine): the recognizer. There is no
// speech engine here, so a recording that stops without any recognised speech ends as "too short".
package lib.base.core.speech.recognizer;

import android.content.Context;

import java.util.Map;

import lib.base.core.speech.recog.SpeechCallback;
import lib.base.core.speech.util.Logger;

public class SpeechRecognizer {

    private static SpeechRecognizer instance;

    private SpeechCallback callback;
    private boolean listening;

    private SpeechRecognizer(SpeechCallback callback) {
        this.callback = callback;
    }

    /** One recognizer at a time; a later call replaces the callback. */
    public static synchronized SpeechRecognizer getInstance(Context context, SpeechCallback callback) {
        if (instance == null) {
            instance = new SpeechRecognizer(callback);
        } else {
            instance.callback = callback;
        }
        return instance;
    }

    public void start(Map<String, Object> params) {
        listening = true;
        Logger.info("start " + params);
    }

    public void stop() {
        if (listening) {
            listening = false;
            callback.send(SpeechCallback.STATUS_FINISHED, SpeechCallback.TOO_SHORT, null);
        }
    }

    public void cancel() {
        listening = false;
    }

    public void release() {
        listening = false;
        synchronized (SpeechRecognizer.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
