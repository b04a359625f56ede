// Stand-in for the Baidu Map / Location / Search SDK (com.baidu.*, not served; the real SDK needs
// its native libraries and Baidu's servers). An overlay on the map (a marker or a line).
package com.baidu.mapapi.map;

public abstract class Overlay {
}
