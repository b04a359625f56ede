/*
 * Reports and clears the Glide image cache through one shared instance. The size is the total of
 * Glide's photo cache directory, measured by CacheUtils.getFolderSize and made readable by
 * formatSize.
 */
package com.pelrevio.www.utils;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

import java.io.File;
import java.math.BigDecimal;

/**
 * Glide图片缓存的大小与清除
 */
public class ImageCacheManager {
    private static final ImageCacheManager INSTANCE = new ImageCacheManager();

    public static ImageCacheManager getInstance() {
        return INSTANCE;
    }

    private File cacheDir(Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    /** 图片缓存大小，如 "1.25MB" */
    public String getCacheSize(Context context) {
        return formatSize(CacheUtils.getFolderSize(cacheDir(context)));
    }

    /** 清除内存缓存(主线程)和磁盘缓存(后台线程) */
    public void clearImageAllCache(final Context context) {
        // Glide clears memory on the main thread and disk off it, so on the main thread the disk
        // part moves to a new thread. From any other thread only the disk cache is cleared.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(context).clearMemory();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(context).clearDiskCache();
                }
            }).start();
        } else {
            Glide.get(context).clearDiskCache();
        }
    }

    /**
     * Steps bytes up through KB, MB and GB, stopping at the first unit where the value is at least
     * 1, rounded half-up to two decimals. Under 1024 bytes gives "0K". Example: 1310720 bytes is
     * 1280 KB, which is 1.25, so the result is "1.25MB".
     */
    private static String formatSize(long size) {
        double kb = size / 1024d;
        if (kb < 1) return "0K";
        double mb = kb / 1024d;
        if (mb < 1) return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        double gb = mb / 1024d;
        if (gb < 1) return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        return new BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
