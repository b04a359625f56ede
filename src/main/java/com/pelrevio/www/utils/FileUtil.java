/*
 * Finds and reads app files kept in named directories. getSavePath uses external storage when it
 * is mounted and the app's files directory otherwise, and creates the named directory. getSaveFile
 * joins a file name to that directory, and readFile reads a whole file as UTF-8 text.
 */
package com.pelrevio.www.utils;

import android.os.Environment;

import com.pelrevio.www.app.MyApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 应用保存在存储上的文件(日志等): 放在以名字命名的目录里。
 */
public class FileUtil {

    /** 保存目录(外部存储可用时在外部存储，否则在应用目录)，不存在则创建 */
    public static String getSavePath(String dirName) {
        File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory() : MyApp.getSingleInstance().getFilesDir();
        File dir = new File(root, dirName);
        if (!dir.exists()) dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static File getSaveFile(String dirName, String fileName) {
        return new File(getSavePath(dirName), fileName);
    }

    /** 读出文件内容；只给文件名时在与文件同名(去掉扩展名)的目录里找 */
    public static String readFile(String fileName) throws IOException {
        File file = new File(fileName);
        if (!file.isAbsolute()) {
            // For a relative name, the directory is the name up to its last dot, so "log.txt" is
            // read from directory "log". A name with no dot, or with only a leading dot, uses the
            // whole name as the directory.
            int dot = fileName.lastIndexOf('.');
            file = getSaveFile(dot > 0 ? fileName.substring(0, dot) : fileName, fileName);
        }
        FileInputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
