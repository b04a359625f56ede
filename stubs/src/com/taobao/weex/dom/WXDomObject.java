// Stand-in for the Weex SDK 0.x (com.taobao.weex, not served). It runs no JavaScript:
// the DOM node a component is created for.
package com.taobao.weex.dom;

public class WXDomObject {
}
