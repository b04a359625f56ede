package cn.lorrolor.stt;

import cn.lorrolor.stt.engine.SpeechRecognizerStandIn;

/**
 * Gives the speech-to-text engine of the SDK.
 */
public class SttProxy {

    private static ISttPresenter sKernal;

    private SttProxy() {
    }

    /**
     * @return the engine, or null when none is available
     */
    public static synchronized ISttPresenter kernal() {
        if (sKernal == null) {
            sKernal = new SpeechRecognizerStandIn();
        }
        return sKernal;
    }
}
