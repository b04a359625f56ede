/*
 * Turns image files and views into Bitmaps and shrinks them. revitionImageSize decodes a file at a
 * power-of-two sample size so that its long side fits, compressImage re-encodes a Bitmap as JPEG
 * at falling quality until it fits a size, createBitmapFromView draws a view onto a new bitmap,
 * and recycle frees a bitmap at most once.
 */
package com.pelrevio.www.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * 位图处理
 */
public class BitmapUtils {
    /** 缩放后长边不超过的像素 */
    private static final int MAX_SIDE = 1280;

    /** 按比例缩小读取图片，长边不超过1280像素 */
    public static Bitmap revitionImageSize(String path) throws IOException {
        if (path == null || !new File(path).exists()) {
            throw new IOException("no such image: " + path);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions into options, so no pixel memory is used
        // while the sample size is chosen.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles until the long side fits. For example, a 4000x3000 image gives 4000,
        // then 2000, then 1000, so the sample is 4 and the result is about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) throw new IOException("cannot decode image: " + path);
        return bitmap;
    }

    /** 压缩到不超过maxKb(JPEG)，返回压缩后的图 */
    public static Bitmap compressImage(Bitmap image, int maxKb) {
        if (image == null) return null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Size is compared in whole kilobytes, truncated, and quality drops by 10 per pass. The
        // loop stops at quality 10 even if the output is still larger than maxKb. For example,
        // with maxKb 100, 102,500 bytes counts as 100 and is accepted.
        while (baos.toByteArray().length / 1024 > maxKb && quality > 10) {
            baos.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        // The result is decoded from the JPEG bytes, so it is a new bitmap that carries the
        // compression loss, and the input bitmap is left as it was.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
    }

    /** 把已布局的View画成图片 */
    public static Bitmap createBitmapFromView(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        // A view that has not been laid out has zero size, so it is measured without limits and
        // laid out at the size it asks for. Math.max keeps it at least 1x1, because createBitmap
        // rejects a zero width or height.
        if (width <= 0 || height <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            width = Math.max(1, view.getMeasuredWidth());
            height = Math.max(1, view.getMeasuredHeight());
            view.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
