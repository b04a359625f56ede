/*
 * Stand-in for the cloud speech recogniser SDK that the chat SDK's speech-to-text input uses
 * (initialised with GlobalUtil.xfyunAppKey). No registry serves that SDK and it needs its vendor's
 * recognition service, so this stand-in only takes the microphone: it reports speech begin/end
 * and the input volume from the real audio, and since nothing can recognise the speech it ends
 * each session with onError(ERROR_NO_RECOGNIZER) instead of a result.
 */
package cn.lorrolor.stt.engine;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import cn.lorrolor.stt.ISttPresenter;
import cn.lorrolor.stt.ISttView;

public class SpeechRecognizerStandIn implements ISttPresenter {

    /** no recognition service is available */
    public static final int ERROR_NO_RECOGNIZER = 20006;
    /** the microphone could not be opened */
    public static final int ERROR_AUDIO = 20007;

    private static final int SAMPLE_RATE = 16000;

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private ISttView mListener;
    private volatile boolean mListening;
    private Thread mThread;

    @Override
    public void init(Context context, String appKey, ISttView listener) {
        mListener = listener;
        final ISttView l = listener;
        if (l != null) {
            mMain.post(new Runnable() {
                @Override
                public void run() {
                    l.onInit(0);
                }
            });
        }
    }

    @Override
    public void setViewListener(ISttView listener) {
        mListener = listener;
    }

    @Override
    public synchronized void startListening() {
        if (mListening) {
            return;
        }
        final AudioRecord record;
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, 2048));
            record.startRecording();
        } catch (RuntimeException e) {
            postError(ERROR_AUDIO);
            return;
        }
        mListening = true;
        post(new Event() {
            @Override
            void to(ISttView l) {
                l.onBeginOfSpeech();
            }
        });
        final int size = Math.max(bufferSize, 2048) / 2;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                short[] buffer = new short[size];
                try {
                    while (mListening) {
                        int n = record.read(buffer, 0, buffer.length);
                        if (n <= 0) {
                            Thread.sleep(20);
                            continue;
                        }
                        final int volume = volumeOf(buffer, n);
                        post(new Event() {
                            @Override
                            void to(ISttView l) {
                                l.onVolumeChanged(volume);
                            }
                        });
                    }
                } catch (InterruptedException ignored) {
                } finally {
                    try {
                        record.stop();
                    } catch (RuntimeException ignored) {
                    }
                    record.release();
                }
            }
        }, "stt-standin");
        mThread.start();
    }

    @Override
    public synchronized void stopListening() {
        if (!mListening) {
            return;
        }
        mListening = false;
        post(new Event() {
            @Override
            void to(ISttView l) {
                l.onEndOfSpeech();
            }
        });
        postError(ERROR_NO_RECOGNIZER);
    }

    @Override
    public boolean isListening() {
        return mListening;
    }

    @Override
    public void destroy() {
        mListening = false;
        final ISttView l = mListener;
        mListener = null;
        if (l != null) {
            mMain.post(new Runnable() {
                @Override
                public void run() {
                    l.onIFlyDestroy();
                }
            });
        }
    }

    /**
     * Root mean square of the samples on a 0 to 30 scale.
     */
    private static int volumeOf(short[] buffer, int n) {
        double sum = 0;
        for (int i = 0; i < n; i++) {
            sum += buffer[i] * (double) buffer[i];
        }
        double rms = Math.sqrt(sum / n);
        if (rms < 1) {
            return 0;
        }
        // 20*log10(rms) spans about 0..90 dB for 16-bit audio.
        int volume = (int) ((20 * Math.log10(rms)) / 3);
        return Math.max(0, Math.min(30, volume));
    }

    private void postError(final int code) {
        post(new Event() {
            @Override
            void to(ISttView l) {
                l.onError(code);
            }
        });
    }

    private abstract static class Event {
        abstract void to(ISttView l);
    }

    private void post(final Event event) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                ISttView l = mListener;
                if (l != null) {
                    event.to(l);
                }
            }
        });
    }
}
