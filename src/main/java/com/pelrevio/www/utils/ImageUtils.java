/*
 * Wraps BitmapUtils for shrinking and compressing images, and adds conversions to bytes and
 * Base64. revitionImageSize writes the shrunk bitmap as a JPEG into the app cache directory.
 * getWeiXinByte builds a 150-pixel-wide JPEG thumbnail and lowers its quality until it fits the
 * 32KB limit.
 */
package com.pelrevio.www.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import com.pelrevio.www.app.MyApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片处理: 缩小、压缩、转Base64、微信缩略图
 */
public class ImageUtils {
    /** 微信分享缩略图的上限(32KB) */
    private static final int WEIXIN_THUMB_LIMIT = 32 * 1024;

    /** 把图片缩小(长边不超过1280像素)后存到缓存目录，返回新文件的路径 */
    public static String revitionImageSize(String path) throws IOException {
        Bitmap bitmap = BitmapUtils.revitionImageSize(path);
        // The same source file name always maps to the same cache file, which replaces the earlier
        // one.
        File out = new File(MyApp.getSingleInstance().getCacheDir(), "revision_" + new File(path).getName());
        FileOutputStream fos = new FileOutputStream(out);
        // The finally block closes the stream and recycles the bitmap even if compress throws, so
        // the bitmap cannot be used after this method.
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } finally {
            fos.close();
            BitmapUtils.recycle(bitmap);
        }
        return out.getAbsolutePath();
    }

    /** 读取并压缩到不超过maxKb */
    public static Bitmap compressImage(String path, int maxKb) throws IOException {
        return BitmapUtils.compressImage(BitmapUtils.revitionImageSize(path), maxKb);
    }

    public static Bitmap compressImage(Bitmap image, int maxKb) {
        return BitmapUtils.compressImage(image, maxKb);
    }

    /** 文件内容的Base64 */
    public static String imageToBase64(String path) {
        if (path == null) return null;
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) baos.write(buf, 0, n);
            return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            // A read error returns null, as a null path does, so callers must check for null.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect. With needRecycle true the caller's
        // bitmap is unusable afterwards.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        if (needRecycle) bmp.recycle();
        return baos.toByteArray();
    }

    /** 微信分享用的缩略图数据(不超过32KB的JPEG) */
    public static byte[] getWeiXinByte(Bitmap bitmap) {
        if (bitmap == null) return null;
        // Width is fixed at 150 and height keeps the ratio: a 600x400 bitmap gives 150*400/600 =
        // 100. Both Math.max calls keep sizes and divisors at least 1.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, Math.max(1, 150 * bitmap.getHeight() / Math.max(1, bitmap.getWidth())), true);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        thumb.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality drops by 10 per pass down to 10. If quality 10 is still over 32KB, that larger
        // result is returned anyway.
        while (baos.size() > WEIXIN_THUMB_LIMIT && quality > 10) {
            baos.reset();
            quality -= 10;
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        // createScaledBitmap can return the same bitmap when the size already matches, so this
        // check keeps the caller's bitmap from being recycled.
        if (thumb != bitmap) thumb.recycle();
        return baos.toByteArray();
    }

    public static void recycle(Bitmap bitmap) {
        BitmapUtils.recycle(bitmap);
    }
}
