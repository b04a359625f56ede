/*
 * Decodes barcodes on a dedicated HandlerThread while this handler, on the thread that created it,
 * receives the results. The constructor sets up the reader, starts the decode thread and the
 * camera preview, and requests a frame, which arrives on decodeHandler as DECODE with the bytes,
 * width and height. decode answers with DECODE_SUCCEEDED and a thumbnail, or with DECODE_FAILED,
 * and a failure requests the next frame while state is PREVIEW. quitSynchronously must be called
 * when the screen goes away, to stop the preview and the thread.
 */
package com.pelrevio.www.zxingjava.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.pelrevio.www.ui.home.MipcaActivityCapture;

import java.util.EnumSet;
import java.util.Hashtable;
import java.util.Vector;

import lib.core.app.zxing.camera.CameraManager;

/**
 * 扫码页的消息处理: 在解码线程里逐帧解码相机预览，解出后交给页面的 handleDecode，
 * 解不出就再取下一帧。
 */
public final class CaptureActivityHandler extends Handler {
    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;
    private static final int QUIT = 4;

    /**
     * PREVIEW: frames are being requested; SUCCESS: a result was delivered; DONE: shutting down.
     */
    private enum State {PREVIEW, SUCCESS, DONE}

    private final MipcaActivityCapture activity;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    /**
     * Used only from the decode thread.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private State state;

    /**
     * @param decodeFormats 要识别的格式，null 为常用的一维码和二维码
     * @param characterSet  字符集，可为null
     */
    public CaptureActivityHandler(MipcaActivityCapture activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        this.activity = activity;
        Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
        // A null or empty format list falls back to QR plus several common 1D formats.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.EAN_13,
                    BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.CODE_128, BarcodeFormat.CODE_39));
        } else {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);

        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        // Runs on the decode thread; QUIT stops its looper so the thread can end.
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == DECODE) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == QUIT) {
                    getLooper().quit();
                }
            }
        };

        // Starting at SUCCESS lets restartPreviewAndDecode accept this first call.
        state = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    /** 解码一帧预览(YUV)，结果发回本Handler */
    private void decode(byte[] data, int width, int height) {
        Result result = null;
        PlanarYUVLuminanceSource source = null;
        // A frame with no data or a non-positive size counts as a failure.
        if (data != null && width > 0 && height > 0) {
            // The whole frame is read, with no crop and no mirroring.
            source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            try {
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException ignored) {
            } finally {
                // reset runs after each attempt, whether it decoded or threw.
                reader.reset();
            }
        }
        if (result != null) {
            Message message = obtainMessage(DECODE_SUCCEEDED, result);
            // source is non-null here, because a result can only come from the branch that created
            // it.
            int[] pixels = source.renderThumbnail();
            message.getData().putParcelable("barcode_bitmap", Bitmap.createBitmap(pixels,
                    source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
            message.sendToTarget();
        } else {
            obtainMessage(DECODE_FAILED).sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case DECODE_SUCCEEDED:
                // Leaving PREVIEW means later DECODE_FAILED messages no longer request frames.
                state = State.SUCCESS;
                Bitmap barcode = message.getData().getParcelable("barcode_bitmap");
                activity.handleDecode((Result) message.obj, barcode);
                break;
            case DECODE_FAILED:
                // 没解出来，取下一帧
                if (state == State.PREVIEW) {
                    CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
                }
                break;
        }
    }

    /** 停止预览和解码线程，返回前等解码线程结束 */
    public void quitSynchronously() {
        state = State.DONE;
        CameraManager.get().stopPreview();
        // QUIT is queued behind any pending DECODE, and join waits at most 500 ms for the thread
        // to end.
        decodeHandler.obtainMessage(QUIT).sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException ignored) {
        }
        // Drops results still queued, so handleDecode is not called after shutdown.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    /**
     * Runs only from SUCCESS, so it cannot queue a second frame request while one is pending.
     */
    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
            activity.drawViewfinder();
        }
    }
}
