/*
 * Control side of speech-to-text: a session's events go to the ISttView passed to init or
 * setViewListener, and destroy ends the engine's use.
 */
package cn.lorrolor.stt;

import android.content.Context;

/**
 * A speech-to-text engine: listens to the microphone and reports to an {@link ISttView}.
 */
public interface ISttPresenter {

    /**
     * @param appKey   the engine's application key
     * @param listener receives the events, may be set later with setViewListener
     */
    void init(Context context, String appKey, ISttView listener);

    void setViewListener(ISttView listener);

    void startListening();

    void stopListening();

    boolean isListening();

    void destroy();
}
