/*
 * Base activity that locks the screen to portrait and then runs subclass setup in a fixed order:
 * initManager with the saved state, then initView, setListener and fillData. Every key placed in
 * httpTags is cancelled through HttpManager when the activity is destroyed. Analytics start and
 * destroy calls are made only when a subclass returns a non-null lifecycle target.
 */
package com.pelrevio.www.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.http.HttpManager;
import com.aitangba.swipeback.SwipeBackActivity;
import com.pelrevio.www.utils.AnalyticsUtils;

import java.util.HashMap;
import java.util.Iterator;

public abstract class OldBasicRoot extends SwipeBackActivity {
    /**
     * Only the keys matter here, because onDestroy cancels a request for every key whatever its
     * Boolean value is.
     */
    public HashMap<String, Boolean> httpTags = new HashMap<String, Boolean>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //进行强制竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initApp();
        initManager(savedInstanceState);
        initView();
        setListener();
        fillData();
    }

    private void initApp() {
        MyApp myApp = MyApp.getSingleInstance();
    }

    @Override
    protected void onDestroy() {
        Iterator<String> itertor = httpTags.keySet().iterator();
        while (itertor.hasNext()) {
            String key = itertor.next();
            HttpManager.httpCancle(key);
        }
        if (getLifecycleTarget()!=null)
            AnalyticsUtils.onDestroy(getLifecycleTarget());
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (getLifecycleTarget()!=null)
            AnalyticsUtils.onStart(getLifecycleTarget());
    }


    /**
     * 子类返回非null的标识时, 会在onStart/onDestroy中传给AnalyticsUtils, 默认返回null
     *
     * @return
     */
    protected String getLifecycleTarget() {
        return null;
    }

    /**
     * Empty by default. It runs before initView, so anything it sets up is already there when the
     * views are built.
     */
    public void initManager(Bundle savedInstanceState) {

    }

    public abstract void initView();

    public abstract void fillData();

    public abstract void setListener();

}
