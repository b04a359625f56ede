/*
 * Stand-in for the cloud speech recogniser SDK that the chat SDK's speech-to-text input uses
 * (initialised with GlobalUtil.xfyunAppKey). No registry serves that SDK, so this stand-in hands
 * the work on to the platform's recogniser (android.speech.SpeechRecognizer, the device's
 * recognition service) and reports its events the way the chat SDK's views take them: speech
 * begins when the recogniser is ready, the volume from its RMS level, and the recognised text as
 * one result whose flag is false (the views treat a false flag as the session's complete text),
 * followed by the end of speech.
 */
package cn.lorrolor.stt.engine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

import cn.lorrolor.stt.ISttPresenter;
import cn.lorrolor.stt.ISttView;

public class SpeechRecognizerStandIn implements ISttPresenter, RecognitionListener {

    /** no recognition service is available */
    public static final int ERROR_NO_RECOGNIZER = 20006;
    /** the views' code for "no network" */
    public static final int ERROR_NET = 20001;
    /** the views' code for "nothing was said" */
    public static final int ERROR_NO_SPEECH = 10118;

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private Context mContext;
    private ISttView mListener;
    private SpeechRecognizer mRecognizer;
    private boolean mListening;

    @Override
    public void init(Context context, String appKey, final ISttView listener) {
        mContext = context.getApplicationContext();
        mListener = listener;
        final int state = SpeechRecognizer.isRecognitionAvailable(mContext) ? 0 : ERROR_NO_RECOGNIZER;
        if (listener != null) {
            mMain.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(state);
                }
            });
        }
    }

    @Override
    public void setViewListener(ISttView listener) {
        mListener = listener;
    }

    /** Called on the main thread, as the platform recogniser requires. */
    @Override
    public void startListening() {
        if (mListening || mContext == null) {
            return;
        }
        if (mRecognizer == null) {
            mRecognizer = SpeechRecognizer.createSpeechRecognizer(mContext);
            mRecognizer.setRecognitionListener(this);
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, mContext.getPackageName());
        mListening = true;
        mRecognizer.startListening(intent);
    }

    /** Stops taking audio; the text said so far still comes as the result. */
    @Override
    public void stopListening() {
        if (mListening && mRecognizer != null) {
            mRecognizer.stopListening();
        }
    }

    @Override
    public boolean isListening() {
        return mListening;
    }

    @Override
    public void destroy() {
        mListening = false;
        if (mRecognizer != null) {
            mRecognizer.destroy();
            mRecognizer = null;
        }
        ISttView l = mListener;
        mListener = null;
        if (l != null) {
            l.onIFlyDestroy();
        }
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        ISttView l = mListener;
        if (l != null) l.onBeginOfSpeech();
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        // The platform gives about -2..10 dB; the views take 0..30.
        ISttView l = mListener;
        if (l != null) l.onVolumeChanged(Math.max(0, Math.min(30, Math.round((rmsdB + 2) * 2.5f))));
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    /** The end of the audio: the result or error still follows, and ends the session. */
    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onError(int error) {
        mListening = false;
        ISttView l = mListener;
        if (l == null) return;
        l.onEndOfSpeech();
        if (error == SpeechRecognizer.ERROR_NETWORK || error == SpeechRecognizer.ERROR_NETWORK_TIMEOUT) {
            l.onError(ERROR_NET);
        } else if (error == SpeechRecognizer.ERROR_NO_MATCH || error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT) {
            l.onError(ERROR_NO_SPEECH);
        } else {
            l.onError(error);
        }
    }

    @Override
    public void onResults(Bundle results) {
        mListening = false;
        ArrayList<String> texts = results == null ? null : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        ISttView l = mListener;
        if (l == null) return;
        l.onResult(texts == null || texts.isEmpty() ? "" : texts.get(0), false);
        l.onEndOfSpeech();
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
