/*
 * Requests Android runtime permissions and reports the outcome through PermissionCallback, so the
 * caller does not have to forward results. Permissions that are already granted go straight to
 * success. Otherwise requestPermissions may first show an explanation dialog. request then adds or
 * reuses a headless RequestFragment under a fixed tag, hands it the callback and asks for the
 * permissions. The fragment sorts the result into granted, denied, and denied without rationale,
 * and calls one callback method. Below Android 6.0 nothing is ever denied, so every call succeeds
 * at once.
 */
package com.pelrevio.www.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限申请。结果经由一个不可见的Fragment收到，调用方的Activity不需要转发 onRequestPermissionsResult。
 */
public class PermissionUtils2 {
    /**
     * The fixed tag lets repeated requests in the same activity reuse one fragment.
     */
    private static final String FRAGMENT_TAG = "PermissionUtils2";
    /**
     * The fragment ignores results that carry any other request code.
     */
    private static final int REQUEST_CODE = 0x2f2;

    public interface PermissionCallback {
        /** 全部授权 */
        void onRequestPermissionSuccess();

        /** 有被拒绝的权限 */
        void onRequestPermissionFailure(List<String> permissions);

        /** 有被拒绝且勾选了“不再询问”的权限 */
        void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions);
    }

    public interface WarnDialogListener {
        void clickOk();

        void clickCancle();
    }

    /** 锤子手机 */
    public static boolean isSmartisan() {
        return "smartisan".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** 低于 Android 6.0，没有运行时权限 */
    public static boolean isLessM() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    /** 是否已拥有全部权限 */
    public static boolean isOwnPermissions(Activity activity, String... permissions) {
        // Always true below Android 6.0, because getDenied returns an empty list there.
        return getDenied(activity, permissions).isEmpty();
    }

    private static List<String> getDenied(Activity activity, String... permissions) {
        List<String> denied = new ArrayList<>();
        if (isLessM()) return denied;
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        return denied;
    }

    /**
     * 申请权限，有需要说明的权限时先提示再申请。
     *
     * @param warnOnNeverAsk 为true时，被永久拒绝的权限先提示去设置页再回调失败
     */
    public static void requestPermissions(final Activity activity, final boolean warnOnNeverAsk,
                                          final PermissionCallback callback, final String... permissions) {
        List<String> denied = getDenied(activity, permissions);
        if (denied.isEmpty()) {
            callback.onRequestPermissionSuccess();
            return;
        }
        // One dialog covers all the denied permissions if any of them should show a rationale, and
        // it lists their names.
        boolean rationale = false;
        for (String p : denied) {
            rationale |= activity.shouldShowRequestPermissionRationale(p);
        }
        // A finishing activity gets no dialog and the request goes ahead directly.
        if (rationale && !activity.isFinishing()) {
            showWarnDialog(activity, "需要" + getPermissionMsg(denied) + "权限", new WarnDialogListener() {
                @Override
                public void clickOk() {
                    // Requests the whole original list; permissions already granted simply come
                    // back granted.
                    request(activity, warnOnNeverAsk, callback, permissions);
                }

                @Override
                public void clickCancle() {
                    // Cancel re-checks which permissions are denied at that moment and reports
                    // failure without requesting.
                    callback.onRequestPermissionFailure(getDenied(activity, permissions));
                }
            });
        } else {
            request(activity, warnOnNeverAsk, callback, permissions);
        }
    }

    /** 直接申请权限，不做任何提示 */
    public static void requestPermissionsNODialog(Activity activity, boolean warnOnNeverAsk,
                                                  PermissionCallback callback, String... permissions) {
        if (getDenied(activity, permissions).isEmpty()) {
            callback.onRequestPermissionSuccess();
            return;
        }
        request(activity, warnOnNeverAsk, callback, permissions);
    }

    private static void request(Activity activity, boolean warnOnNeverAsk, PermissionCallback callback, String... permissions) {
        FragmentManager fm = activity.getFragmentManager();
        // The cast assumes only a RequestFragment is ever stored under this tag.
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            // Runs the add at once, so the fragment is attached to the activity before
            // requestPermissions is called on it.
            fm.executePendingTransactions();
        }
        // A newer request replaces the stored callback, so only the latest caller hears the next
        // result.
        fragment.callback = callback;
        fragment.warnOnNeverAsk = warnOnNeverAsk;
        fragment.requestPermissions(permissions, REQUEST_CODE);
    }

    /** 收权限结果的不可见Fragment */
    public static class RequestFragment extends Fragment {
        /**
         * Not saved with the fragment's state; if the fragment is recreated this is null and the
         * result is dropped.
         */
        PermissionCallback callback;
        boolean warnOnNeverAsk;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || callback == null) return;
            final PermissionCallback cb = callback;
            // Cleared before dispatch, so a repeated delivery of the same result is ignored.
            callback = null;
            List<String> denied = new ArrayList<>();
            final List<String> neverAsk = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                // A missing grant entry, as with the empty arrays of an interrupted request,
                // counts as denied.
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                    // A denied permission that no longer needs a rationale is treated as
                    // never-ask.
                    if (!shouldShowRequestPermissionRationale(permissions[i])) {
                        neverAsk.add(permissions[i]);
                    }
                }
            }
            // Order of outcomes: all granted gives success; any never-ask gives the never-ask
            // callback with only those; otherwise failure with all denied. Example: CAMERA denied
            // with rationale and a location permission never-ask gives only the never-ask callback
            // with the location permission; CAMERA is not reported.
            if (denied.isEmpty()) {
                cb.onRequestPermissionSuccess();
            } else if (!neverAsk.isEmpty()) {
                final Activity activity = getActivity();
                if (warnOnNeverAsk && activity != null && !activity.isFinishing()) {
                    showWarnDialog(activity, "需要" + getPermissionMsg(neverAsk) + "权限，请在'权限设置'中开启", new WarnDialogListener() {
                        @Override
                        public void clickOk() {
                            // Opens settings and reports failure at once; the callback does not
                            // wait for the user to come back.
                            gotoPermissionSettings(activity);
                            cb.onRequestPermissionFailureWithAskNeverAgain(neverAsk);
                        }

                        @Override
                        public void clickCancle() {
                            cb.onRequestPermissionFailureWithAskNeverAgain(neverAsk);
                        }
                    });
                } else {
                    cb.onRequestPermissionFailureWithAskNeverAgain(neverAsk);
                }
            } else {
                cb.onRequestPermissionFailure(denied);
            }
        }
    }

    /** 打开本应用的系统设置页 */
    public static void gotoPermissionSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // NEW_TASK makes the settings screen open in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * The dialog cannot be cancelled, so it closes only through one of the buttons, which call the
     * listener when it is set.
     */
    public static void showWarnDialog(Activity activity, String msg, final WarnDialogListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.clickOk();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.clickCancle();
                    }
                })
                .show();
    }

    /** 权限的中文名，用顿号连接 */
    public static String getPermissionMsg(List<String> permissions) {
        // Maps each permission to a display name, with both storage permissions sharing one name
        // and both location permissions sharing another. Repeated names are dropped, and unknown
        // permissions appear as their raw string. Example: CAMERA, WRITE_EXTERNAL_STORAGE and
        // READ_EXTERNAL_STORAGE give "相机、存储".
        if (permissions == null) return "";
        List<String> names = new ArrayList<>();
        for (String p : permissions) {
            String name;
            if (Manifest.permission.CAMERA.equals(p)) name = "相机";
            else if (Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).contains(p)) name = "存储";
            else if (Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).contains(p)) name = "定位";
            else if (Manifest.permission.READ_PHONE_STATE.equals(p)) name = "电话";
            else if (Manifest.permission.RECORD_AUDIO.equals(p)) name = "录音";
            else if (Manifest.permission.READ_CONTACTS.equals(p)) name = "通讯录";
            else name = p;
            if (!names.contains(name)) names.add(name);
        }
        StringBuilder sb = new StringBuilder();
        for (String n : names) {
            if (sb.length() > 0) sb.append("、");
            sb.append(n);
        }
        return sb.toString();
    }
}
