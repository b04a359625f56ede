/*
 * Static-only helper that hands the version check to VersionUpdateDialog and returns whether that
 * class showed a dialog.
 */
package com.pelrevio.www.view.dialog;

import android.app.Activity;

import com.pelrevio.www.bean.Version;

/**
 * 版本更新提示：需要更新时弹出 {@link VersionUpdateDialog}。
 */
public final class UpdateDialog {

    /**
     * The private constructor keeps this class from being instantiated.
     */
    private UpdateDialog() {
    }

    /** 按版本信息决定是否弹出更新对话框，弹出时返回 true */
    public static boolean checkAndShow(Activity activity, Version version) {
        return VersionUpdateDialog.checkAndShow(activity, version);
    }
}
