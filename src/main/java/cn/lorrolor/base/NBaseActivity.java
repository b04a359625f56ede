/*
 * Base for SDK activities: before attachment it wraps the context with the stored SDK language,
 * and in onCreate it hides the title, styles the status bar, applies DensityAdapter and inflates
 * the subclass layout. setOnNetWorkListener opts into a connectivity receiver plus a screen
 * receiver, both feeding checkNetStatus; onDestroy unregisters whichever exist and restores
 * density.
 */
package cn.lorrolor.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import app.util.DensityAdapter;
import app.util.PrefsHelper;
import app.util.ToastUtil;

import cn.lorrolor.multilingual.LocaleUtils;
import cn.lorrolor.utils.base.GlobalUtilFactory;
import cn.lorrolor.utils.common.XNStatusBarUtil;

import java.util.Locale;

import solid.ren.skinlibrary.base.SkinBaseActivity;

/**
 * activity基类
 */
public abstract class NBaseActivity extends SkinBaseActivity {
    /**
     * Null until onCreate runs, and reassigned in onResume; checkNetStatus and toast both go
     * through it.
     */
    public Context context;
    /**
     * Built once by setOnNetWorkListener and unregistered in onDestroy only if it was created.
     */
    private BroadcastReceiver networkConnectReceiver;
    private BroadcastReceiver screenBroadcastReceiver;
    private ToastUtil toastUtils;
    private Locale locale;

    /**
     * Layout resource id passed to setContentView during onCreate; it is called before context is
     * assigned.
     */
    protected abstract int initLayout();
    /**
     * Runs before onCreate: the language the host set (setLanguage) is read through newBase. A
     * stored value such as "zh_CN" becomes language "zh" with country "CN".
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        try {
            // If reading the preference throws, or yields null so that contains throws, the catch
            // falls back to the default locale.
            String language = new PrefsHelper("xnlanguage", newBase).getString("xnlanguage");
            // Checked before the empty test: "a_b_c" keeps only "a" and "b", and "_CN" gives an
            // empty language with country "CN".
            if(language.contains("_")){
                this.locale = new Locale(language.split("_")[0],language.split("_")[1]);
            }else if(TextUtils.isEmpty(language)){
                this.locale = Locale.getDefault();
            }else {
                this.locale = new Locale(language);
            }
            // Only set on success; the catch path leaves LocaleUtils.language as it was.
            LocaleUtils.language = this.locale;
        }catch (Exception e){
            this.locale = Locale.getDefault();
        }

        super.attachBaseContext(LocaleUtils.UpdateLanguage(newBase, locale));
    }
    public <T extends View> T $(int resId) {
        return super.findViewById(resId);
    }

    /**
     * 应用状态为-1时重新启动应用
     */
    private void intGC() {
        if (GlobalUtilFactory.appStatus == -1) {
            handleAnrError();
        }
    }
    /**
     * 网络监听接口
     */
    public interface OnNetWorkListener {
        /**
         * 连接上wifi
         */
        void onWIFI();

        /**
         * 正常的数据连接
         */
        void onMOBILE();

        /**
         * 网络断开时
         */
        void onERROR();
    }

    /**
     * 检验网络情况
     */
    protected void checkNetStatus(OnNetWorkListener netWorkListener) {
        try {
            // Before onCreate, context is null and the resulting exception is swallowed by the
            // catch below, so no callback fires.
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if(conn == null) {
                return;
            }
            NetworkInfo net = conn.getActiveNetworkInfo();
            // A connected network whose type is neither WIFI nor MOBILE triggers no callback at
            // all; only the disconnected case reaches onERROR.
            if (net != null && net.isConnected()) {
                String name = net.getTypeName();
                if (name.equalsIgnoreCase("WIFI")) {
                    netWorkListener.onWIFI();
                } else if (name.equalsIgnoreCase("MOBILE")) {
                    netWorkListener.onMOBILE();
                }
            } else {
                netWorkListener.onERROR();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新启动应用的入口页面并退出当前进程
     */
    public void handleAnrError() {
        // The relaunch is skipped when the package has no launch intent, but the process still
        // exits.
        final Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        System.exit(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setStasusBar();
        // Applied before the layout is inflated and undone by DensityAdapter.restore in onDestroy.
        DensityAdapter.setCustomDensity(this, getApplication());
        long enterTime = System.currentTimeMillis();
        setContentView(initLayout());
        long quitTime = System.currentTimeMillis();
        System.out.println("---- 初始化耗时 ---- " + (quitTime - enterTime));
        context = this;
        // Created only here, so toast() called before onCreate would hit a null toastUtils.
        toastUtils = new ToastUtil();
    }

    @Override
    protected void onDestroy() {
        if (networkConnectReceiver != null) {
            unregisterReceiver(networkConnectReceiver);
        }
        if (screenBroadcastReceiver != null) {
            unregisterReceiver(screenBroadcastReceiver);
        }
        DensityAdapter.restore(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        context = this;
    }

    /**
     * The receiver is created only on the first call and keeps the listener from that call; later
     * calls register it again without replacing the listener.
     */
    public void setOnNetWorkListener(final OnNetWorkListener netWorListener) {
        if (networkConnectReceiver == null) {
            networkConnectReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        checkNetStatus(netWorListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        }
        IntentFilter filter = new IntentFilter();

        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkConnectReceiver, filter);
        // Also hooks screen events so the status is rechecked when the screen turns on.
        setOnScreenListener(netWorListener);
    }

    /**
     * 亮屏时检查网络状态
     */
    public void setOnScreenListener(final OnNetWorkListener netWorListener) {
        if (screenBroadcastReceiver == null) {
            screenBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        // The filter also admits SCREEN_OFF and USER_PRESENT, but only SCREEN_ON
                        // leads to a check.
                        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                            checkNetStatus(netWorListener);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(screenBroadcastReceiver, filter);
    }

    /**
     * 设置状态栏
     */
    public void setStasusBar() {

            // GlobalUtilFactory.statusBarDarkMode chooses between the two status bar styles; it is
            // read once per onCreate.
            if (GlobalUtilFactory.statusBarDarkMode) {
                XNStatusBarUtil.StatusBarDarkMode(this);
            } else {
                XNStatusBarUtil.transparencyBar(this);
            }
    }

    /**
     * 使用Toast显示文本
     */
    public void toast(String text) {
        toastUtils.showToast(context, text);
    }

}
