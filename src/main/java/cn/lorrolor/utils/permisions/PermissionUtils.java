/*
 * Checks and requests runtime permissions, and tests whether the camera and microphone can really
 * be used by opening them briefly and releasing them again.
 */
package cn.lorrolor.utils.permisions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions and device checks of the chat screens.
 */
public class PermissionUtils {

    /** the missing permissions were asked for; the answer comes to onRequestPermissionsResult */
    public static final int PERMISSION_REQUESTED = 50001;
    /** no activity to ask from */
    public static final int PERMISSION_DENIED = 50002;
    /** every permission is granted */
    public static final int PERMISSION_GRANTED = 50003;

    /**
     * Asks for the permissions that are not granted yet.
     *
     * @return {@link #PERMISSION_GRANTED} when all are granted already, else
     * {@link #PERMISSION_REQUESTED} (or {@link #PERMISSION_DENIED} without an activity)
     */
    public static int checkPermissions(Activity activity, int requestCode, String... permissions) {
        if (activity == null) {
            return PERMISSION_DENIED;
        }
        List<String> missing = new ArrayList<>();
        // A null or empty list asks for nothing and reports PERMISSION_GRANTED.
        if (permissions != null) {
            for (String permission : permissions) {
                // Only permissions not yet granted are collected, so the request names none that
                // are already granted.
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            return PERMISSION_GRANTED;
        }
        // The request is asynchronous: the answer comes later to the activity's
        // onRequestPermissionsResult with this requestCode.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
        return PERMISSION_REQUESTED;
    }

    /**
     * Whether the camera can be opened (older systems deny it only when it is used).
     */
    public static boolean cameraIsCanUse() {
        Camera camera = null;
        try {
            // Camera.open takes the first back-facing camera and returns null when the device has
            // none.
            camera = Camera.open();
            if (camera == null) {
                return false;
            }
            // Reading the parameters fails on systems that block the camera behind the scenes.
            camera.getParameters();
            return true;
        } catch (RuntimeException | LinkageError e) {
            return false;
        } finally {
            // Released in every case, so the check does not keep the camera from the chat screen.
            if (camera != null) {
                try {
                    camera.release();
                } catch (RuntimeException ignored) {
                }
            }
        }
    }

    /**
     * @return true when audio can NOT be recorded (no permission, or the microphone fails to
     * start)
     */
    public static boolean checkAudioPermission(Context context) {
        // A null context skips the permission check and goes straight to the trial recording.
        if (context != null && ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // A trial mono 16-bit recording at 8000 Hz; the buffer is at least 1024 bytes, because
        // getMinBufferSize returns a negative error code for an unsupported format.
        int sampleRate = 8000;
        int bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, 1024));
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                return true;
            }
            record.startRecording();
            // true when recording did not actually start, false when it did.
            return record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING;
        } catch (RuntimeException | LinkageError e) {
            return true;
        } finally {
            if (record != null) {
                try {
                    // stop throws IllegalStateException on an uninitialized recorder; catching it
                    // ensures release always runs.
                    record.stop();
                } catch (RuntimeException ignored) {
                }
                record.release();
            }
        }
    }
}
