// Stand-in for the Baidu speech demo's helper classes (renamed package lib.base.core.speech, not
// served; the real recognizer needs Baidu's native speech engine): passes recognizer events to
// a UI handler as messages (what = status, arg2 = 1001 result JSON in obj, 1002 volume in obj,
// 1003 speech too short).
package lib.base.core.speech.recog;

import android.os.Handler;
import android.os.Message;

public class SpeechCallback {

    public static final int STATUS_SPEAKING = 4;
    public static final int STATUS_FINISHED = 6;
    public static final int RESULT = 1001;
    public static final int VOLUME = 1002;
    public static final int TOO_SHORT = 1003;

    private final Handler handler;

    public SpeechCallback(Handler handler) {
        this.handler = handler;
    }

    /** Sends an event to the handler. */
    public void send(int status, int kind, Object obj) {
        if (handler != null) {
            Message msg = handler.obtainMessage(status, 0, kind, obj);
            handler.sendMessage(msg);
        }
    }
}
