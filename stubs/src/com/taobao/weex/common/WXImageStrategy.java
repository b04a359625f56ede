// Stand-in for the Weex SDK 0.x (com.taobao.weex, not served). It runs no JavaScript:
// how a page image should be loaded; passed through to the image adapter.
package com.taobao.weex.common;

public class WXImageStrategy {
}
