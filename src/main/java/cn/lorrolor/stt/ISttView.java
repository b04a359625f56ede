/*
 * Callback side of speech-to-text: an ISttPresenter reports the start and end of speech,
 * microphone volume, recognised text, errors, its init state and its teardown through these
 * methods.
 */
package cn.lorrolor.stt;

/**
 * Receives the events of a speech-to-text session.
 */
public interface ISttView {

    void onBeginOfSpeech();

    void onEndOfSpeech();

    /**
     * @param volume 0 to 30
     */
    void onVolumeChanged(int volume);

    /**
     * @param text   recognised text since the last result
     * @param isLast false when the text is the session's complete result (the views send it or
     *               end the session on false)
     */
    void onResult(String text, boolean isLast);

    /**
     * @param errorCode 20001 when there is no network
     */
    void onError(int errorCode);

    void onInit(int state);

    void onLost();

    void onIFlyDestroy();
}
