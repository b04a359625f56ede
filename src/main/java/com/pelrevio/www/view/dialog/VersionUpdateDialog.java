/*
 * Compares a server Version with the installed one and, when the server's is newer, shows a
 * dialog. The dialog downloads the APK into a shared static apkFile and hands it to the system
 * installer. checkAndShow must run first, because it is the only code that sets apkFile; the
 * private constructor then builds the views and shows at once. Download completion is stored in
 * AppPreferences as a progress value of 0 or 100, plus a download timestamp, so that state
 * outlives a single dialog. A forced update (update_flag) hides cancel, blocks back and outside
 * taps, and keeps the dialog open while the download runs.
 */
package com.pelrevio.www.view.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.config.AppPreferences;
import app.download.ProgressDownloader;
import app.download.ProgressResponseBody;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.Version;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.PermissionUtils2;
import com.pelrevio.www.utils.StringUtils;

import java.io.File;
import java.util.List;

public class VersionUpdateDialog extends FullWidthDialog {
    private Activity activity;
    private TextView versionText, contentText, okButton, cancelButton;
    private View divider;
    private Version version;
    /**
     * Fallback URL. The ok handler replaces it when the version supplies a non-blank Android URL.
     */
    private String downloadUrl = "https://cdn.shop.example/down/client/buyer.apk";
    private ProgressDownloader downloader;
    /**
     * Static so that checkAndShow can pick the path before any dialog exists. Every instance reads
     * the same file.
     */
    private static File apkFile;
    /**
     * Set only for forced updates once a download starts. While it is set, later ok taps install
     * or report progress instead of downloading again. A failed download clears it.
     */
    private boolean installPending = false;
    /**
     * Keeps the first content length reported; later onPreExecute calls do not overwrite it.
     */
    private long totalSize;

    public static boolean checkAndShow(Activity activity, Version version) {
        try {
            File cacheFile = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (!cacheFile.exists()) {
                cacheFile.mkdirs();
            }
            // The file name includes the server version string, so each version is cached under
            // its own name. Any exception here leaves apkFile as it was.
            apkFile = new File(cacheFile, version.getVersion() + "shopapp" + ".apk");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The public downloads folder is used only when apkFile is still null and write permission
        // is held.
        if (PermissionUtils2.isOwnPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) && apkFile == null) {
            apkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "shopapp" + ".apk");
        }
        // Without a file path there is nowhere to store a download, so no dialog is shown.
        if (apkFile == null) {
            return false;
        }
        Log.e("version", "======" + version.getVersion());
        try {
            String vs = version.getVersion();
            String[] vsSplit = vs.split("\\.");
            boolean flag = false;
            // Versions with three or more dotted parts are compared part by part as integers.
            // Shorter strings take the commit-number path below.
            if (vsSplit.length > 2) {
                String[] localver = CommonUtils.getVersion().split("\\.");
                if (localver.length == vsSplit.length) {
                    // The first differing part decides. For example, server 1.10.0 against local
                    // 1.9.3 differs at index 1, and 10 > 9 gives true. Equal versions leave flag
                    // false.
                    for (int i = 0; i < vsSplit.length; i++) {
                        if (!Integer.valueOf(vsSplit[i]).equals(Integer.valueOf(localver[i]))) {
                            flag = Integer.valueOf(vsSplit[i]) > Integer.valueOf(localver[i]);
                            break;
                        }
                    }
                    if (flag) {
                        //有新版本
                        new VersionUpdateDialog(activity, version);
                    } else {
                        // When the server version is not newer, the cached APK and the saved
                        // progress are cleared, so a later update starts from scratch.
                        if (apkFile.exists()) {
                            apkFile.delete();
                        }
                        AppPreferences.setDownloadProgress(0);
                    }
                    Log.e("version", "======" + flag);
                    return flag;
                } else {
                    // Part counts differ, so no part-by-part comparison is made: the dialog is
                    // shown and true is returned.
                    flag = false;
                    Log.e("version", "======" + flag);
                    //有新版本
                    new VersionUpdateDialog(activity, version);
                    return true;
                }
            } else {
                // Both sides are parsed as doubles from the strings CommonUtils returns, and the
                // dialog appears only when the server number is strictly greater.
                double serverVersion = Double.parseDouble(CommonUtils.getCommitCount(version.getVersion()));
                double localVersion = Double.parseDouble(CommonUtils.getCommitVersion());
                if (serverVersion > localVersion) {
                    //有新版本
                    new VersionUpdateDialog(activity, version);
                    return true;
                } else {
                    if (apkFile.exists()) {
                        apkFile.delete();
                    }
                    AppPreferences.setDownloadProgress(0);
                    return false;
                }
            }

        } catch (Exception e) {
            // Any parse failure, such as a non-numeric part, ends here and still shows the dialog
            // and returns true.
            e.printStackTrace();
            //有新版本
            new VersionUpdateDialog(activity, version);
            return true;
        }
    }

    private void installApk() {
        // The installer is launched only once PermissionUtils2 reports REQUEST_INSTALL_PACKAGES as
        // granted. Both denial callbacks do nothing, so the dialog stays as it is.
        PermissionUtils2.requestPermissions(activity, false, new PermissionUtils2.PermissionCallback() {
            @Override
            public void onRequestPermissionSuccess() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri contentUri = FileProvider.getUriForFile(activity, "com.pelrevio.www.fileProvider", apkFile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                } else {
                    intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }

            @Override
            public void onRequestPermissionFailure(@NonNull List<String> permissions) {

            }

            @Override
            public void onRequestPermissionFailureWithAskNeverAgain(@NonNull List<String> permissions) {

            }
        }, Manifest.permission.REQUEST_INSTALL_PACKAGES);
    }


    /**
     * Used only for forced updates. The first back press finishes the activity when it is
     * MainActivity and is always consumed. Repeated events and other keys return false and fall
     * through to the dialog's default handling.
     */
    private DialogInterface.OnKeyListener keyListener = new OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).finish();
                }
                return true;
            } else {
                return false;
            }
        }
    };

    private void setupViews() {
        // If 30 minutes (1,800,000 ms) have passed since the stored download time, the cached APK
        // is deleted and the clock is reset, so an old file is not reused.
        if (System.currentTimeMillis() - AppPreferences.getDownloadTime() >= 30 * 60 * 1000) {
            if (apkFile != null && apkFile.exists()) {
                apkFile.delete();
            }
            AppPreferences.setDownloadTime(System.currentTimeMillis());
        }
        setContentView(R.layout.version_dialog);
        TextView title = (TextView) findViewById(R.id.tv_info);
        versionText = (TextView) findViewById(R.id.tv_version_code);
        okButton = (TextView) findViewById(R.id.tv_ok);
        cancelButton = (TextView) findViewById(R.id.tv_cancle);
        contentText = (TextView) findViewById(R.id.tv_update_content);
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        divider = findViewById(R.id.line_view);
        Logger.i("versionflag---"+version.update_flag);
        // Forced update: the cancel button and divider are hidden, and back, outside taps and
        // cancellation are all blocked.
        if (version.update_flag) {
            cancelButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            setOnKeyListener(keyListener);
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }
        try {
            Log.e("version", "======" + version.getVersion().split("\\.").length);
            // Dotted versions are shown as they are. Otherwise StringUtils.insertString adds "."
            // at length minus 2, and any exception falls back to the raw string.
            if (version.getVersion().split("\\.").length > 2) {
                versionText.setText("版本号: V" + version.getVersion());
            } else {
                versionText.setText("版本号: V" + StringUtils.insertString(version.getVersion(), ".", version.getVersion().length() - 2).toString());
            }
        } catch (Exception e) {
            versionText.setText("版本号: V" + version.getVersion());
        }
        if (!StringUtils.isBlank(version.getVersion_info())) {
            contentText.setText(version.getVersion_info());
        } else {
            contentText.setVisibility(View.GONE);
        }
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Later taps during a forced update install only when progress reads 100;
                // otherwise they tell the user the download is still running.
                if (installPending && apkFile.exists()) {
                    if (AppPreferences.getDownloadProgress() == 100) {
                        installApk();
                    } else {
                        CommonUtils.Toast("下载中...");
                    }
                    return;
                }
                // Optional updates close the dialog and download in the background. Forced updates
                // stay open and mark the install as pending.
                if (version.update_flag) {
                    installPending = true;
                } else {
                    dismiss();
                }
                // An earlier finished download whose file still exists is installed straight away,
                // without fetching it again.
                if (AppPreferences.getDownloadProgress() == 100 && apkFile.exists()) {
                    installApk();
                } else {
                    // Progress is reset to 0 before starting, so an interrupted run is never taken
                    // for a finished one.
                    AppPreferences.setDownloadProgress(0);
                    CommonUtils.Toast("开始下载...");
                    if (!StringUtils.isBlank(version.getAndroid_url())) {
                        downloadUrl = version.getAndroid_url();
                    }
                    downloader = new ProgressDownloader(downloadUrl, apkFile, new ProgressResponseBody.ProgressListener() {
                        @Override
                        public void onPreExecute(long contentLength) {
                            if(totalSize == 0) totalSize = contentLength;
                        }

                        @Override
                        public void updateProgress(long progress, boolean done) {

                        }

                        @Override
                        public void updateDownLoadState(boolean success) {
                            // On success the installer is launched and progress is saved as 100,
                            // so a later tap or dialog can reuse the file. On failure
                            // installPending is cleared, so the next tap retries the download.
                            if (success) {
                                installApk();
                                AppPreferences.setDownloadProgress(100);
                            } else {
                                installPending = false;
                            }
                        }
                    });
                    downloader.download(0);
                }
            }
        });

        // The cancel handler is attached only when the button is visible, so forced updates never
        // get one.
        if (cancelButton.getVisibility() == View.VISIBLE) {
            cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Leaves version unset; setData must be called to build the views and show the dialog.
     */
    public VersionUpdateDialog(Activity mActivity) {
        super(mActivity);
        this.activity = mActivity;
    }

    /** 显示这个版本的更新说明 */
    public void setData(Version version) {
        this.version = version;
        setupViews();
        show();
    }

    /**
     * Used by checkAndShow. The views are built and the dialog is shown inside the constructor, so
     * creating it displays it.
     */
    private VersionUpdateDialog(Activity mActivity, Version version) {
        super(mActivity);
        this.activity = mActivity;
        this.version = version;
        setupViews();
        show();
    }
}
