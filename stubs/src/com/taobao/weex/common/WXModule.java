// Stand-in for the Weex SDK 0.x (com.taobao.weex, not served). It runs no JavaScript:
// the base of native modules that page JS calls.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {
    /** The page instance that calls this module. */
    public WXSDKInstance mWXSDKInstance;
}
