// Stand-in for the Baidu speech demo's helper classes (renamed package lib.base.core.speech, not
// served; the real recognizer needs Baidu's native speech engine): the recognizer. It hands the
// work on to the platform's recogniser through the chat SDK's stand-in (SpeechRecognizerStandIn)
// and reports as the demo's callback does: the volume while listening, the recognised text as a
// result JSON (merged_res.semantic_form raw_text / parsed_text), "too short" when nothing was heard.
package lib.base.core.speech.recognizer;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import cn.lorrolor.stt.ISttView;
import cn.lorrolor.stt.engine.SpeechRecognizerStandIn;
import lib.base.core.speech.recog.SpeechCallback;
import lib.base.core.speech.util.Logger;

public class SpeechRecognizer implements ISttView {

    private static SpeechRecognizer instance;

    private SpeechCallback callback;
    private final SpeechRecognizerStandIn platform = new SpeechRecognizerStandIn();

    private SpeechRecognizer(Context context, SpeechCallback callback) {
        this.callback = callback;
        platform.init(context, null, this);
    }

    /** One recognizer at a time; a later call replaces the callback. */
    public static synchronized SpeechRecognizer getInstance(Context context, SpeechCallback callback) {
        if (instance == null) {
            instance = new SpeechRecognizer(context, callback);
        } else {
            instance.callback = callback;
        }
        return instance;
    }

    /** Called on the main thread (the platform recogniser requires it). */
    public void start(Map<String, Object> params) {
        Logger.info("start " + params);
        platform.setViewListener(this);
        platform.startListening();
    }

    /** Stops taking audio; the text heard so far still comes as the result. */
    public void stop() {
        platform.stopListening();
    }

    /** Drops the session: no result follows. */
    public void cancel() {
        platform.destroy();
    }

    public void release() {
        platform.destroy();
        synchronized (SpeechRecognizer.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    @Override
    public void onVolumeChanged(int volume) {
        callback.send(SpeechCallback.STATUS_SPEAKING, SpeechCallback.VOLUME, volume);
    }

    @Override
    public void onResult(String text, boolean isLast) {
        if (text == null || text.isEmpty()) {
            callback.send(SpeechCallback.STATUS_FINISHED, SpeechCallback.TOO_SHORT, null);
            return;
        }
        JSONObject form = new JSONObject().fluentPut("raw_text", text).fluentPut("parsed_text", text);
        JSONObject merged = new JSONObject().fluentPut("semantic_form", form);
        callback.send(SpeechCallback.STATUS_FINISHED, SpeechCallback.RESULT, new JSONObject().fluentPut("merged_res", merged).toJSONString());
    }

    /** No speech, no network or no recognition service: the demo knows only "too short". */
    @Override
    public void onError(int errorCode) {
        callback.send(SpeechCallback.STATUS_FINISHED, SpeechCallback.TOO_SHORT, null);
    }

    @Override
    public void onBeginOfSpeech() {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onInit(int state) {
    }

    @Override
    public void onLost() {
    }

    @Override
    public void onIFlyDestroy() {
    }
}
