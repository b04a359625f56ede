/*
 * Builds a QR code bitmap with ZXing and can draw a logo in its center. The bit matrix from
 * QRCodeWriter is copied pixel by pixel into an ARGB_8888 bitmap, black for set modules and white
 * otherwise. The logo is then scaled into a centered square.
 */
package com.pelrevio.www.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码(ZXing)，可在中间放logo
 */
public class QRCodeUtils {

    /**
     * @param logo      中间的logo，可为null
     * @param logoRatio logo边长为二维码边长的 1/logoRatio
     */
    public static Bitmap createQRCode(String content, int width, int height, Bitmap logo, int logoRatio) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Level H error correction lets the code still scan with its center covered by the logo.
        // MARGIN 1 keeps a one-module quiet zone.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels are stored row by row, so pixel (x, y) sits at index y*width+x.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null && logoRatio > 0) {
            // The logo square's side is the shorter edge divided by logoRatio: a 400x400 code with
            // ratio 5 gives 80, placed at left and top (400-80)/2 = 160. A logoRatio of 0 or less
            // skips the logo.
            int size = Math.min(width, height) / logoRatio;
            int left = (width - size) / 2;
            int top = (height - size) / 2;
            new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + size, top + size), null);
        }
        return bitmap;
    }
}
