/*
 * Wraps one MediaRecorder per clip. start creates the directory, configures and starts the
 * recorder, and returns the file path; stop computes the elapsed seconds and releases the
 * recorder. getAmplitude can be polled in between. All three share the instance lock, so a polling
 * thread never reads a recorder that stop is releasing. A failed start leaves no file and no
 * recorder behind.
 */
package cn.lorrolor.chatoperator.voice;

import android.media.MediaRecorder;
import android.os.Environment;

import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;

import java.io.File;

/**
 * Records one voice clip from the microphone through MediaRecorder into the SDK's audio
 * directory (AMR narrow band, ".amr").
 */
public class AudioRecorder {

    /**
     * Thrown when the recorder cannot start, which on most devices means the microphone
     * permission is missing.
     */
    public static class RecordInterceptByPermissionException extends Exception {
        public RecordInterceptByPermissionException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /**
     * Name without extension, fixed for this recorder, so every start writes to the same .amr
     * path.
     */
    private final String mFileName;
    /**
     * Non-null only between a start that succeeded and the following stop or failure.
     */
    private MediaRecorder mRecorder;
    private String mFilePath;
    private boolean mRecording;
    /**
     * Wall-clock time of the successful start, used by stop to compute the length.
     */
    private long mStartTime;

    /**
     * @param fileName the clip's file name without extension
     */
    public AudioRecorder(String fileName) {
        mFileName = fileName;
    }

    /**
     * Starts recording.
     *
     * @return the path of the file being written
     */
    public synchronized String start() throws RecordInterceptByPermissionException {
        // A second start while recording returns the current path instead of opening another
        // recorder.
        if (mRecording) {
            return mFilePath;
        }
        File dir = new File(audioDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        mFilePath = new File(dir, mFileName + ".amr").getAbsolutePath();
        mRecorder = new MediaRecorder();
        // MediaRecorder needs this order: source, format, encoder, output file, prepare, start. A
        // wrong order throws an IllegalStateException, which ends up in the catch below.
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mFilePath);
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            // The recorder is released and the partial file deleted before the exception is
            // wrapped. mRecording stays false, so a later stop returns 0.
            releaseRecorder();
            new File(mFilePath).delete();
            throw new RecordInterceptByPermissionException("recorder could not start", e);
        }
        // Timing starts only after the recorder has really started, so setup time is not counted.
        mStartTime = System.currentTimeMillis();
        mRecording = true;
        return mFilePath;
    }

    /**
     * Stops recording.
     *
     * @return the recorded length in seconds, 0 when nothing was recording
     */
    public synchronized float stop() {
        if (!mRecording) {
            return 0;
        }
        // For example, 2500 ms between start and stop gives 2.5 seconds.
        float seconds = (System.currentTimeMillis() - mStartTime) / 1000f;
        // The flag is cleared before stop, so the state is reset even if stopping throws.
        mRecording = false;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // Stopping right after start leaves no valid data; the file is dropped.
            new File(mFilePath).delete();
            seconds = 0;
        }
        // The recorder is released in both outcomes, so the next start creates a fresh one.
        releaseRecorder();
        return seconds;
    }

    public synchronized boolean isRecording() {
        return mRecording;
    }

    /**
     * The highest amplitude since the last call, 0 when not recording.
     */
    public synchronized int getAmplitude() {
        // Guards against polling before start or after stop, when there is no recorder to ask.
        if (!mRecording || mRecorder == null) {
            return 0;
        }
        try {
            return mRecorder.getMaxAmplitude();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * reset comes before release. Runtime errors here are swallowed so that cleanup never masks
     * the caller's own result. Setting the field to null marks that there is no recorder.
     */
    private void releaseRecorder() {
        if (mRecorder != null) {
            try {
                mRecorder.reset();
                mRecorder.release();
            } catch (RuntimeException ignored) {
            }
            mRecorder = null;
        }
    }

    /**
     * The directory comes from GlobalUtil when the SDK is set up, and from fixed external storage
     * otherwise.
     */
    private static String audioDir() {
        GlobalUtil globalUtil = GlobalUtilFactory.getGlobalUtil();
        if (globalUtil != null) {
            return globalUtil.audiodir;
        }
        // Same place as GlobalUtil.audiodir, for a recording before the SDK is initialised.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/xnstorage/audio/";
    }
}
