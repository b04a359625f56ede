/*
 * Owns one android.hardware.Camera and at most one MediaRecorder for a portrait photo and video
 * screen. openCamera picks a lens of the wanted facing, sets preview and picture sizes, focus mode
 * and display rotation, then starts the preview on the given SurfaceTexture; closeCamera stops any
 * recording and releases the lens. The photo or video type is read only when the camera opens, so
 * setCameraType must come before openCamera or changeCameraFacing. Recording borrows the open
 * camera: startMediaRecord unlocks it and stopMediaRecord locks it back. All public camera methods
 * are synchronized on the instance.
 */
package cn.lorrolor.video.camera;

import android.app.Application;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import java.util.List;

/**
 * The camera of the photo and short video screen (portrait preview on a TextureView, photos,
 * and recording through MediaRecorder).
 */
public class CameraManager {

    private static final String TAG = "CameraManager";
    /** type: take photos */
    public static final int TYPE_PHOTO = 0;
    /** type: record videos */
    public static final int TYPE_VIDEO = 1;

    private final Application mContext;
    private TextureView mTextureView;
    private Camera mCamera;
    private MediaRecorder mRecorder;
    private int mCameraType = TYPE_PHOTO;
    /**
     * This is the wanted lens facing; openCamera overwrites it with the facing of the lens it
     * actually falls back to.
     */
    private int mFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Index of the open lens, used for Camera.open, CameraInfo and camcorder profile lookups; -1
     * until a camera has been found.
     */
    private int mCameraId = -1;
    private Camera.Size mPreviewSize;

    public CameraManager(Application context) {
        mContext = context;
    }

    public void setTextureView(TextureView textureView) {
        mTextureView = textureView;
    }

    /**
     * @param type {@link #TYPE_PHOTO} or {@link #TYPE_VIDEO}
     */
    public void setCameraType(int type) {
        mCameraType = type;
    }

    public boolean isCameraFrontFacing() {
        return mFacing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * Opens the camera of the current facing and shows its preview on the surface.
     */
    public synchronized void openCamera(SurfaceTexture surface, int width, int height) {
        // When a camera is already open the call does nothing, even if the surface or size differ;
        // close first to reopen.
        if (mCamera != null) {
            return;
        }
        mCameraId = findCamera(mFacing);
        if (mCameraId < 0) {
            // No camera of that facing: fall back to any.
            mCameraId = Camera.getNumberOfCameras() > 0 ? 0 : -1;
            // The fallback lens's real facing is stored so that isCameraFrontFacing and the
            // rotation math match the lens actually opened.
            if (mCameraId == 0) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(mCameraId, info);
                mFacing = info.facing;
            }
        }
        // With no camera at all, the caller gets an exception instead of a half-set-up manager.
        if (mCameraId < 0) {
            throw new RuntimeException("no camera");
        }
        mCamera = Camera.open(mCameraId);
        Camera.Parameters params = mCamera.getParameters();
        // The preview is shown in portrait: the sizes are landscape, so width and height swap.
        mPreviewSize = bestSize(params.getSupportedPreviewSizes(), Math.max(width, height), Math.min(width, height));
        if (mPreviewSize != null) {
            params.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
        }
        Camera.Size pictureSize = bestSize(params.getSupportedPictureSizes(), 1920, 1080);
        if (pictureSize != null) {
            params.setPictureSize(pictureSize.width, pictureSize.height);
        }
        List<String> focusModes = params.getSupportedFocusModes();
        // Video mode uses continuous video focus and photo mode continuous picture focus; an
        // unsupported mode leaves the device default.
        String focus = mCameraType == TYPE_VIDEO ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO
                : Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
        if (focusModes != null && focusModes.contains(focus)) {
            params.setFocusMode(focus);
        }
        if (mCameraType == TYPE_VIDEO) {
            params.setRecordingHint(true);
        }
        try {
            // A device may reject the combination; the camera then keeps its previous parameters
            // and the preview still starts.
            mCamera.setParameters(params);
        } catch (RuntimeException e) {
            Log.w(TAG, "camera parameters refused", e);
        }
        mCamera.setDisplayOrientation(displayOrientation());
        try {
            mCamera.setPreviewTexture(surface);
        } catch (Exception e) {
            // Releasing before rethrowing leaves mCamera null, so a later openCamera can try
            // again.
            closeCamera();
            throw new RuntimeException("preview failed", e);
        }
        mCamera.startPreview();
    }

    public synchronized void closeCamera() {
        // Recording must end first, because the recorder holds the unlocked camera.
        stopMediaRecord();
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
            } catch (RuntimeException ignored) {
            }
            mCamera.release();
            mCamera = null;
        }
    }

    public synchronized void restartPreview() {
        // takePicture stops the preview, so callers restart it here once the picture callback has
        // run; a closed camera is skipped.
        if (mCamera != null) {
            mCamera.startPreview();
        }
    }

    public synchronized void takePhoto(Camera.PictureCallback callback) {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.takePicture(null, null, callback);
        } catch (RuntimeException e) {
            Log.w(TAG, "takePicture failed", e);
        }
    }

    /**
     * Switches between the back and the front camera.
     */
    public synchronized void changeCameraFacing(SurfaceTexture surface, int width, int height) {
        if (Camera.getNumberOfCameras() < 2) {
            return;
        }
        // The facing flips before closing, so openCamera looks up the other lens; with fewer than
        // two cameras nothing changes.
        mFacing = isCameraFrontFacing() ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        closeCamera();
        openCamera(surface, width, height);
    }

    /**
     * One zoom step in or out.
     */
    public synchronized void handleZoom(boolean zoomIn) {
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters params = mCamera.getParameters();
            if (!params.isZoomSupported()) {
                return;
            }
            // Each call moves one step, clamped to 0..getMaxZoom: at zoom 0 a zoom-out stays 0,
            // and with a maximum of 30 a zoom-in from 30 stays 30.
            int zoom = params.getZoom() + (zoomIn ? 1 : -1);
            zoom = Math.max(0, Math.min(params.getMaxZoom(), zoom));
            params.setZoom(zoom);
            mCamera.setParameters(params);
        } catch (RuntimeException e) {
            Log.w(TAG, "zoom failed", e);
        }
    }

    /**
     * Starts recording video and sound into the file.
     *
     * @return whether recording started
     */
    public synchronized boolean startMediaRecord(String path) {
        if (mCamera == null || mRecorder != null) {
            return false;
        }
        MediaRecorder recorder = new MediaRecorder();
        try {
            // The camera must be unlocked before MediaRecorder can use it; the failure path locks
            // it again.
            mCamera.unlock();
            recorder.setCamera(mCamera);
            // MediaRecorder needs this order: sources, then output format, then encoders and
            // sizes, then output file, prepare and start.
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // A 480p or low-quality camcorder profile supplies size, frame rate and audio
            // settings. Without one, the preview size is used and the rest stays at the recorder
            // defaults.
            CamcorderProfile profile = profile();
            if (profile != null) {
                recorder.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight);
                recorder.setVideoFrameRate(profile.videoFrameRate);
                recorder.setAudioSamplingRate(profile.audioSampleRate);
                recorder.setAudioEncodingBitRate(profile.audioBitRate);
            } else if (mPreviewSize != null) {
                recorder.setVideoSize(mPreviewSize.width, mPreviewSize.height);
            }
            // Short clips are sent over the network: a modest bit rate keeps them small.
            recorder.setVideoEncodingBitRate(2 * 1024 * 1024);
            // The rotation goes into the MP4 as metadata for players; the encoded frames stay in
            // sensor orientation.
            recorder.setOrientationHint(recordOrientation());
            recorder.setOutputFile(path);
            if (mTextureView != null && mTextureView.getSurfaceTexture() != null) {
                recorder.setPreviewDisplay(new Surface(mTextureView.getSurfaceTexture()));
            }
            recorder.prepare();
            recorder.start();
            // The recorder is stored only after start succeeds, so stopMediaRecord never stops a
            // recorder that did not start.
            mRecorder = recorder;
            return true;
        } catch (Exception e) {
            Log.w(TAG, "recording failed to start", e);
            recorder.reset();
            recorder.release();
            try {
                mCamera.lock();
            } catch (RuntimeException ignored) {
            }
            return false;
        }
    }

    public synchronized void stopMediaRecord() {
        MediaRecorder recorder = mRecorder;
        // The field is cleared before stopping, so a second call, such as the one from
        // closeCamera, finds nothing to release.
        mRecorder = null;
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopped before any data was written.
            Log.w(TAG, "recording stopped without data", e);
        }
        recorder.reset();
        recorder.release();
        if (mCamera != null) {
            try {
                mCamera.lock();
            } catch (RuntimeException ignored) {
            }
        }
    }

    private CamcorderProfile profile() {
        try {
            // 480p is preferred, then the lowest-quality profile; the result is null when neither
            // exists or the query throws.
            if (CamcorderProfile.hasProfile(mCameraId, CamcorderProfile.QUALITY_480P)) {
                return CamcorderProfile.get(mCameraId, CamcorderProfile.QUALITY_480P);
            }
            if (CamcorderProfile.hasProfile(mCameraId, CamcorderProfile.QUALITY_LOW)) {
                return CamcorderProfile.get(mCameraId, CamcorderProfile.QUALITY_LOW);
            }
        } catch (RuntimeException ignored) {
        }
        return null;
    }

    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    private int sensorOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(mCameraId, info);
            return info.orientation;
        } catch (RuntimeException e) {
            // When the info cannot be read, the usual mounting is assumed: 270 degrees for front
            // lenses and 90 for back lenses.
            return isCameraFrontFacing() ? 270 : 90;
        }
    }

    /**
     * Preview rotation for a portrait screen.
     */
    private int displayOrientation() {
        int sensor = sensorOrientation();
        if (isCameraFrontFacing()) {
            // A front lens is mirrored, so its rotation runs the other way: sensor 270 gives (360
            // - 270) % 360 = 90, while a back lens at 90 stays 90.
            return (360 - sensor % 360) % 360;
        }
        return sensor % 360;
    }

    private int recordOrientation() {
        // Device tilt is not considered; the hint is the sensor mounting angle alone, for example
        // 90 for a typical back lens.
        return sensorOrientation() % 360;
    }

    /**
     * The supported size closest in aspect to the target, preferring the larger of near ties.
     */
    private static Camera.Size bestSize(List<Camera.Size> sizes, int targetWidth, int targetHeight) {
        // Returns null when there are no sizes, and the first listed size when the target has no
        // positive dimension.
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        if (targetWidth <= 0 || targetHeight <= 0) {
            return sizes.get(0);
        }
        double targetRatio = targetWidth / (double) targetHeight;
        Camera.Size best = null;
        double bestRatioDiff = Double.MAX_VALUE;
        int bestAreaDiff = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double ratioDiff = Math.abs(size.width / (double) size.height - targetRatio);
            int areaDiff = Math.abs(size.width * size.height - targetWidth * targetHeight);
            // A size wins if its ratio is more than 0.05 closer than the best so far, or within
            // 0.05 of it and nearer in pixel count. For a 1920x1080 target (1.778) over 1280x720,
            // 1920x1080 and 640x480: 1280x720 wins first, 1920x1080 ties on ratio with an area gap
            // of 0 and replaces it, and 640x480 (ratio gap 0.444) is skipped.
            if (ratioDiff < bestRatioDiff - 0.05 || (Math.abs(ratioDiff - bestRatioDiff) <= 0.05 && areaDiff < bestAreaDiff)) {
                best = size;
                bestRatioDiff = ratioDiff;
                bestAreaDiff = areaDiff;
            }
        }
        return best;
    }
}
