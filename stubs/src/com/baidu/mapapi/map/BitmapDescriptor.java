// Stand-in for the Baidu Map / Location / Search SDK (com.baidu.*, not served; the real SDK needs
// its native libraries and Baidu's servers). A marker image.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

}
