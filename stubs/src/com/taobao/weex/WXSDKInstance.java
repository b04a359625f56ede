// Stand-in for the Weex SDK 0.x (com.taobao.weex, not served). It runs no JavaScript:
// one page instance. Rendering a page needs the JS engine, which this build does not have, so
// render/renderByUrl report that to the render listener (onException, on the main thread)
// instead of producing a view; the lifecycle calls only track the host's state.
package com.taobao.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taobao.weex.common.WXRenderStrategy;

import java.util.Map;

public class WXSDKInstance {

    public static final String BUNDLE_URL = "bundleUrl";

    /** Error code reported when a page cannot be rendered. */
    private static final String ERR_NO_JS_ENGINE = "-1";

    private final Context mContext;
    private IWXRenderListener mRenderListener;
    private boolean mDestroyed;

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    /** Renders the page whose JS source is template. */
    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData,
                       WXRenderStrategy flag) {
        reportNoEngine(pageName);
    }

    /** Renders the page whose JS bundle is at url. */
    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData,
                            WXRenderStrategy flag) {
        reportNoEngine(pageName + " (" + url + ")");
    }

    private void reportNoEngine(final String page) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mRenderListener != null && !mDestroyed) {
                    mRenderListener.onException(WXSDKInstance.this, ERR_NO_JS_ENGINE,
                            "no Weex JS engine in this build: page " + page + " not rendered");
                }
            }
        });
    }

    /** Sends a global event to the page's JS; with no page rendered there is no one to hear it. */
    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
        mDestroyed = true;
        mRenderListener = null;
    }
}
