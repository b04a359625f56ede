/*
 * Holds one engine for the whole process: the first kernal() call creates a
 * SpeechRecognizerStandIn, later calls return it, and synchronized stops concurrent first calls
 * from creating two.
 */
package cn.lorrolor.stt;

import cn.lorrolor.stt.engine.SpeechRecognizerStandIn;

/**
 * Gives the speech-to-text engine of the SDK.
 */
public class SttProxy {

    private static ISttPresenter sKernel;

    private SttProxy() {
    }

    /**
     * @return the engine, or null when none is available
     */
    public static synchronized ISttPresenter kernal() {
        if (sKernel == null) {
            sKernel = new SpeechRecognizerStandIn();
        }
        return sKernel;
    }
}
