// Stand-in for the Baidu Map / Location / Search SDK (com.baidu.*, not served; the real SDK needs
// its native libraries and Baidu's servers). A point to find the address of.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    LatLng location;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }
}
