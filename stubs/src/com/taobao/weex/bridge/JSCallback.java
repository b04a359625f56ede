// Stand-in for the Weex SDK 0.x (com.taobao.weex, not served). It runs no JavaScript:
// the callback through which native code answers page JS (once, or keeping it for more answers).
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
