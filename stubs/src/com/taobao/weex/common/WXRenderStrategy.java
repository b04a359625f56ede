// Stand-in for the Weex SDK 0.x (com.taobao.weex, not served). It runs no JavaScript:
// how a page is rendered (all at once or in steps).
package com.taobao.weex.common;

public enum WXRenderStrategy {
    APPEND_ASYNC,
    APPEND_ONCE
}
