// Stand-in for the Tencent QQ Open SDK (com.tencent.*, pre-3.5, not served; sharing needs the QQ
// app, which is not here). The QQ entry point: shareToQQ answers onError, as the SDK does when no QQ app can take the
// share.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

    /** The SDK's code for "QQ is not installed". */
    private static final int ERROR_QQ_NOT_INSTALLED = -6;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /**
     * A new instance comes back on every call and the context goes unused, unlike the SDK, which
     * keeps one instance per app id.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", "app " + appId));
        }
    }
}
