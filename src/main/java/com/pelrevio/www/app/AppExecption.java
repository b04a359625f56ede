/*
 * Handles uncaught exceptions: getAppExceptionHandler wraps the Application in a new
 * Thread.UncaughtExceptionHandler. On a crash, handleException has saveToSDCard write the stack
 * trace to a log file on external storage and, depending on its result, starts a thread that shows
 * a Toast; after an optional wait the process exits.
 */
package com.pelrevio.www.app;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.widget.Toast;

import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.DateUtils;
import com.pelrevio.www.utils.FileUtil;
import com.pelrevio.www.utils.Logger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;

public class AppExecption extends Exception implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "AppExecption";
    /**
     * Used as the Toast's context; when null, handleException returns false and nothing is logged
     * or shown.
     */
    private Application context;


    /**
     * 获取app本身的一个exception
     * 并对异常进行存储和提示
     *
     * @param context app
     * @return exception
     */
    public static AppExecption getAppExceptionHandler(Application context) {
        return new AppExecption(context);
    }

    private AppExecption(Application application) {
        this.context = application;
    }

    /**
     * 发生异常后进入这个方法
     *
     * @param thread 出现异常的线程
     * @param ex     未捕获的异常
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The exception is handled first if possible (null input, no context, or nothing appended
        // leaves it unhandled); a handled one leaves its Toast a moment to show. Then the process
        // exits with status 0 in either case.
        if (handleException(ex)) {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        System.exit(0);
    }

    /**
     * 自定义异常处理:收集异常信息,并在Toast中提示用户
     *
     * @param ex 产生的异常
     * @return true 如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null || context == null) {
            return false;
        }
        //保存错误信息到sd
        boolean isSDCart = true;
        // isSDCart starts true, so if saveToSDCard throws, the finally block still starts the
        // Toast and true is returned; only a normal false return skips the Toast and lets the
        // process exit at once.
        try {
            isSDCart = saveToSDCard(ex);
            Logger.e(TAG, "-------很抱歉,程序出现异常,即将重启.......1");
        } catch (Exception e) {
            Logger.e(TAG, "-------很抱歉,程序出现异常,即将重启.......2");
        } finally {
            Logger.e(TAG, "-------很抱歉,程序出现异常,即将重启.......3");
            //返回false时直接退出
            if (!isSDCart) return false;
            // Toast needs a thread with a prepared Looper, so a fresh thread prepares one, shows
            // the Toast and then blocks in Looper.loop(), staying alive to display it until
            // System.exit.
            new Thread() {
                @Override
                public void run() {
                    Looper.prepare();
                    Toast.makeText(context, "抱歉，程序出错啦\n请稍后再试", Toast.LENGTH_LONG).show();
                    Looper.loop();
                }
            }.start();
        }
        return true;
    }
    /**
     * 保存异常日志到sd卡中
     *
     * @param ex   异常信息
     * @return 日志文件超过5秒未修改(以追加方式写入)时返回true
     * @throws Exception 保存失败则抛出当前异常
     */
    private boolean saveToSDCard(Throwable ex) throws Exception {
        // append stays false when external storage is not mounted, so nothing is written and
        // handleException reports the crash as unhandled.
        boolean append = false;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File file = FileUtil.getSaveFile("PelreVio", "PelreVio.log" );
            try {
                // If createNewFile fails a permission message is shown, yet writing is still
                // attempted, and an exception from the FileWriter below goes back to
                // handleException.
                if (!file.exists()) {
                    file.createNewFile();
                }
            } catch (IOException e) {
                CommonUtils.Toast("缺少存储权限，请去权限设置中设置!");
                e.printStackTrace();
            }

            //距上次修改超过5秒时追加写入,否则覆盖之前的内容
            if (System.currentTimeMillis() - file.lastModified() > 5 * 1000) {
                append = true;
            }
            Logger.e(TAG, "-------"+file.getAbsolutePath());
            Logger.e(TAG, "-------"+ex.toString());
            // Each entry is a timestamp, a blank line, the stack trace and another blank line;
            // close() flushes the buffered text to the file.
            PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file, append)));
            pw.println(DateUtils.getCurrentTimeInString(new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss")));

            pw.println();
            ex.printStackTrace(pw);
            pw.println();
            pw.close();
        } else {
            Logger.e(TAG, "-------您妹，没有sd卡");
        }
        return append;
    }
}
