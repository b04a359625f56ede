// Stand-in for the Baidu Map / Location / Search SDK (com.baidu.*, not served; the real SDK needs
// its native libraries and Baidu's servers). One position fix. Without a position (setting baidu.location unset) latitude and longitude
// are 4.9E-324, as the SDK reports a failed fix; the address fields come from the place of the
// setting baidu.places nearest to the position.
package com.baidu.location;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.StandInPlaces;

import java.util.List;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final float radius;
    private final StandInPlaces.Place place;
    private final boolean needAddress;

    BDLocation(LatLng position, float radius, boolean needAddress) {
        this.latitude = position == null ? Double.MIN_VALUE : position.latitude;
        this.longitude = position == null ? Double.MIN_VALUE : position.longitude;
        this.radius = radius;
        this.needAddress = needAddress;
        StandInPlaces.Place nearest = null;
        if (position != null) {
            List<StandInPlaces.Place> places = StandInPlaces.nearest(position);
            nearest = places.isEmpty() ? null : places.get(0);
        }
        this.place = nearest;
    }

    private String field(String key) {
        return place == null || !needAddress ? null : place.get(key);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    /** Heading in degrees; a fix from a setting has none. */
    public float getDirection() {
        return -1f;
    }


    public String getProvince() {
        return field("province");
    }

    public String getCity() {
        return field("city");
    }

    public String getCityCode() {
        return field("cityCode");
    }

    public String getDistrict() {
        return field("district");
    }

    public String getStreet() {
        return field("street");
    }

    public String getStreetNumber() {
        return field("streetNumber");
    }

    public String getAdCode() {
        return field("adCode");
    }

    public String getLocationDescribe() {
        String name = field("name");
        return name == null || name.isEmpty() ? name : "在" + name + "附近";
    }

    @Override
    public String toString() {
        return "BDLocation[" + latitude + "," + longitude + "]";
    }
}
