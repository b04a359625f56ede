/*
 * Writes a bitmap to a JPEG file in the SDK's thumbnail directory, and can ask the media scanner
 * to index a file.
 */
package cn.lorrolor.utils.imageutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Bitmap files of the SDK.
 */
public class BitmapUtil {

    /**
     * Saves the bitmap as a JPEG in the SDK's picture thumbnail directory.
     *
     * @param name file name without extension
     * @return the file's path
     */
    public static String saveImg(Bitmap bitmap, String name) throws Exception {
        if (bitmap == null) {
            throw new IllegalArgumentException("no bitmap");
        }
        GlobalUtil globalUtil = GlobalUtilFactory.getGlobalUtil();
        // When the factory has no GlobalUtil, a fixed directory under external storage is used
        // instead.
        String dirPath = globalUtil != null ? globalUtil.picthumbdir
                : Environment.getExternalStorageDirectory().getAbsolutePath() + "/xnstorage/picture/thumb/";
        File dir = new File(dirPath);
        // mkdirs also creates missing parent directories; if that fails, the method throws here
        // rather than failing later when it opens the stream.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new java.io.IOException("cannot create " + dir);
        }
        File file = new File(dir, name + ".jpg");
        // An existing file with the same name is overwritten.
        FileOutputStream out = new FileOutputStream(file);
        try {
            // Quality 90 of 100; the finally block closes the file even when compress or flush
            // throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }

    /**
     * Tells the media store about a new picture, so it shows in the gallery.
     */
    public static void scanPhoto(Context context, File file) {
        if (context == null || file == null) {
            return;
        }
        // No MIME type and no callback are given: the scanner infers the type, and the caller is
        // not told when it is done.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{file.getAbsolutePath()}, null, null);
    }
}
