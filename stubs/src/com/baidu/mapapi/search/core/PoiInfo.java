// Stand-in for the Baidu Map / Location / Search SDK (com.baidu.*, not served; the real SDK needs
// its native libraries and Baidu's servers). One place of interest.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.StandInPlaces;

public class PoiInfo {
    public String name;
    public String address;
    public String city;
    public String province;
    public String area;
    public LatLng location;
    /** Distance in metres from the point the search was made around (0 if none). */
    public int distance;

    /** Part of the stand-in: the PoiInfo of a place of the setting. */
    public static PoiInfo from(StandInPlaces.Place place, LatLng from) {
        PoiInfo info = new PoiInfo();
        info.name = place.get("name");
        info.address = place.get("address");
        info.city = place.get("city");
        info.province = place.get("province");
        info.area = place.get("district");
        info.location = place.location;
        info.distance = from == null ? 0 : (int) Math.round(StandInPlaces.distance(from, place.location));
        return info;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getProvince() {
        return province;
    }

    public String getArea() {
        return area;
    }

    public LatLng getLocation() {
        return location;
    }

    public int getDistance() {
        return distance;
    }
}
