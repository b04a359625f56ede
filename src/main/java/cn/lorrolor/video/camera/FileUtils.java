/*
 * Gives the camera screen new photo paths and writes captured JPEG bytes to disk upright.
 * savePhoto decodes the bytes and rotates them by the lens mounting angle combined with the device
 * tilt. It then mirrors front-lens shots and recompresses at quality 90; bytes that do not decode
 * are written unchanged. The lens angle is looked up here by facing, independently of any open
 * camera.
 */
package cn.lorrolor.video.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;

import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Files of the camera screen.
 */
public class FileUtils {

    /**
     * A new file path for a photo to send, in the SDK's picture directory.
     */
    public static String getUploadPhotoFile(Context context) {
        GlobalUtil globalUtil = GlobalUtilFactory.getGlobalUtil();
        // The directory comes from GlobalUtil.picdir when the factory returns an instance;
        // otherwise it is a folder under the app's private files directory.
        String dirPath = globalUtil != null ? globalUtil.picdir
                : context.getApplicationContext().getFilesDir().getAbsolutePath() + "/xnstorage/picture/source/";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    /**
     * Saves the camera's JPEG upright: turned by the lens's mounting and the device's
     * orientation, and mirrored for the front lens.
     *
     * @param orientation how the device is held: 0 upright, 1 turned right (270 degrees),
     *                    2 upside down, 3 turned left (90 degrees); -1 unknown (upright)
     * @return whether the file was written
     */
    public static boolean savePhoto(String path, byte[] data, boolean isFrontFacing, int orientation) {
        if (path == null || data == null) {
            return false;
        }
        Bitmap source = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (source == null) {
            // Bytes that do not decode as a bitmap are saved as they came, without rotation.
            return writeRaw(path, data);
        }
        int deviceDegrees;
        switch (orientation) {
            case 1:
                deviceDegrees = 270;
                break;
            case 2:
                deviceDegrees = 180;
                break;
            case 3:
                deviceDegrees = 90;
                break;
            default:
                deviceDegrees = 0;
                break;
        }
        int sensor = sensorOrientation(isFrontFacing);
        // For a back lens the angle is sensor plus tilt, so sensor 90 with orientation 3 (90)
        // gives 180. For a front lens it is sensor minus tilt, so 270 with orientation 1 (270)
        // gives 0, because the mirrored lens turns the other way.
        int rotation = isFrontFacing ? (sensor - deviceDegrees + 360) % 360 : (sensor + deviceDegrees) % 360;
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        if (isFrontFacing) {
            // The flip is applied after the rotation, so it mirrors the upright image left to
            // right.
            matrix.postScale(-1, 1);
        }
        Bitmap upright = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        FileOutputStream out = null;
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            return upright.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
            // createBitmap can return the source itself when nothing changes, so that bitmap is
            // recycled only once.
            if (upright != source) {
                upright.recycle();
            }
            source.recycle();
        }
    }

    /**
     * Writes the bytes to the path as given; unlike savePhoto, it does not create the parent
     * directory.
     */
    private static boolean writeRaw(String path, byte[] data) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            out.write(data);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static int sensorOrientation(boolean isFrontFacing) {
        int facing = isFrontFacing ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == facing) {
                    return info.orientation;
                }
            }
        } catch (RuntimeException ignored) {
        }
        // With no lens of that facing or a failed query, 270 degrees is assumed for front and 90
        // for back.
        return isFrontFacing ? 270 : 90;
    }
}
