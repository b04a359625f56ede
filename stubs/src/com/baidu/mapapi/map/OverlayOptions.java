// Stand-in for the Baidu Map / Location / Search SDK (com.baidu.*, not served; the real SDK needs
// its native libraries and Baidu's servers). What describes an overlay to add to the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay create();
}
