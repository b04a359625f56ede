// Stand-in for the Baidu speech demo's helper classes (renamed package lib.base.core.speech, not
// served; the real recognizer needs Baidu's native speech engine): the log that also hands its
// lines to a UI handler.
package lib.base.core.speech.util;

import android.os.Handler;
import android.util.Log;

public class Logger {

    private static final String TAG = "Speech";
    private static Handler handler;

    public static void setHandler(Handler h) {
        handler = h;
    }

    /** Logs msg and, if a handler is set, sends it as message what=0 with msg as obj. */
    public static void info(String msg) {
        Log.i(TAG, msg);
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(0, msg));
        }
    }
}
