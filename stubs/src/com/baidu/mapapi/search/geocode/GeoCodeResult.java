// Stand-in for the Baidu Map / Location / Search SDK (com.baidu.*, not served; the real SDK needs
// its native libraries and Baidu's servers). The point found for an address.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    LatLng location;
    String address;
    int precise;
    String level;

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    /** 1 when the address matched exactly, 0 when only partly. */
    public int getPrecise() {
        return precise;
    }

    public String getLevel() {
        return level;
    }
}
