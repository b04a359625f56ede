/*
 * Reports whether external storage has at least 30 MB (30 × 1024 × 1024 bytes) free for a
 * recording. If the storage statistics cannot be read, the answer is no.
 */
package cn.lorrolor.video;

import android.os.Environment;
import android.os.StatFs;

/**
 * Storage needs of the short video recorder.
 */
public class XNVideoConfig {

    /** a 10 s clip with its thumbnail and some margin */
    private static final long MIN_FREE_BYTES = 30L * 1024 * 1024;

    /**
     * @return whether the external storage has room for a recording
     */
    public boolean checkFreeSpace() {
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            return stat.getAvailableBytes() >= MIN_FREE_BYTES;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
