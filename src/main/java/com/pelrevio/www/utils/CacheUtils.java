/*
 * Deletes the app's cache directories and sums the size of file trees. deleteDir and getFolderSize
 * both walk a directory's children depth first before they handle the directory itself.
 */
package com.pelrevio.www.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 清除应用缓存
 */
public class CacheUtils {

    /** 删除内部和外部缓存目录下的所有文件 */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        // External cache is touched only when external storage is mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Children are deleted first because File.delete fails on a non-empty directory. A null or
     * missing dir counts as success. The return value reflects only the top directory's own
     * delete, so each cache directory itself is removed too.
     */
    static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) return true;
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    deleteDir(new File(dir, child));
                }
            }
        }
        return dir.delete();
    }

    static long getFolderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (!file.isDirectory()) return file.length();
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) size += getFolderSize(f);
        }
        return size;
    }
}
