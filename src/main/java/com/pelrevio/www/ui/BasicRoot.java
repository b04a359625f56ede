/*
 * Abstract root for the app's screens that fixes the order of setup in onCreate: portrait lock,
 * app lookup, manager setup, views, status bar, listeners, data, then the two logging hooks. It
 * resets resources to a default configuration on every access and keeps a map of request tags, all
 * of which are cancelled in onDestroy. It reports start and destroy to AnalyticsUtils only when a
 * subclass returns a page identifier.
 */
package com.pelrevio.www.ui;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.utils.AnalyticsUtils;
import com.pelrevio.www.utils.StatusBarUtils;

import lib.statusbar.StatusBarUtil;

import java.util.HashMap;
import java.util.Set;

/**
 * 最底层的封装
 *
 */
public abstract class BasicRoot extends AppCompatActivity {
    public MyApp app;

    protected void initApp() {
        app = MyApp.getSingleInstance();
    }


    @Override
    public Resources getResources() {
        // Every call overwrites the resource configuration with defaults, so system settings such
        // as font scale are reset, for example to a scale of 1.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }


    /**
     * Only the keys are used; the Boolean values are never read in this class.
     */
    public HashMap<String, Boolean> httpRequestTags = new HashMap<>();// 保存所有的请求标签。当销毁的时候需要全部取消

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Runs before every hook below, so app is already set when they run.
        initApp();
        initManager(savedInstanceState);
        // Views are built before setListener and fillData, so those hooks can find the views
        // created here.
        initView();
        setStatusBar();
        setListener();
        fillData();
        setUserLogData();
        addUserMessage();

    }

    /**
     * 添加管理器
     */
    public void initManager(Bundle savedInstanceState) {
    }


    abstract public void initView();

    abstract public void setListener();

    abstract public void fillData();

    /**
     * 在onCreate 处设置埋点数据
     */
    public abstract void setUserLogData();

    /**
     * 添加时候需要上传的埋点
     */
    public abstract void addUserMessage();

    public void setStatusBar() {
        StatusBarUtil.setStatusBarColor(BasicRoot.this, Color.parseColor("#c0c0c0"), true);
        StatusBarUtils.setStatusBarLightMode(this);
        StatusBarUtil.resetActionBarContainerTopMargin(getWindow(), R.id.action_bar_container);
    }


    @Override
    protected void onDestroy() {
        // Each tag recorded in httpRequestTags is passed to HttpManager.httpCancle before the
        // screen is destroyed.
        Set<String> keySet = httpRequestTags.keySet();
        for (String tag : keySet) {
            HttpManager.httpCancle(tag);
        }
        // Analytics calls are skipped while getPageIdentifier returns null, which is the default
        // here.
        if (getPageIdentifier() != null) {
            AnalyticsUtils.onDestroy(getPageIdentifier());
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (getPageIdentifier() != null) {
            AnalyticsUtils.onStart(getPageIdentifier());
        }
    }


    /**
     * 返回当前的页面标识，默认没有
     */
    protected String getPageIdentifier() {
        return null;
    }
}
