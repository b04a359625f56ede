// Stand-in for the Weex SDK 0.x (com.taobao.weex, not served). It runs no JavaScript:
// thrown when registering a module or component fails.
package com.taobao.weex.common;

public class WXException extends Exception {
    public WXException(String msg) {
        super(msg);
    }
}
