/*
 * UI helpers layered on CommonUtils: a non-cancelable centered progress dialog, a message shown
 * through the inherited Toast method, and an OK/Cancel alert.
 */
package com.pelrevio.www.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.ProgressBar;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

/**
 * 界面相关的常用方法(与 CommonUtils 相同的部分继承自它)
 */
public class ViewUtils extends CommonUtils {

    /** 居中的进度框，由调用者 show/dismiss */
    public static DialogPlus getProgress(Context context) {
        // setCancelable(false) means a back press or an outside tap won't close it, so the caller
        // must dismiss it.
        return DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(new ProgressBar(context)))
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .create();
    }

    /** 提示信息 */
    public static void showMessage(Context context, String msg) {
        Toast(msg);
    }

    /** 带确定/取消的提示框，确定时回调okListener */
    public static void showDialog(Activity activity, String msg, DialogInterface.OnClickListener okListener) {
        // Returns without showing anything when the activity is null or finishing, since its
        // window can no longer host a dialog.
        if (activity == null || activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton("确定", okListener)
                .setNegativeButton("取消", null)
                .show();
    }
}
