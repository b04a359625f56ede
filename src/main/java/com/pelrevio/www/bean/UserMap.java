/*
 * A location with distance and time data, all four fields held as strings.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;

public class UserMap implements Serializable {
    /**
     * lat and lng are text that is never parsed or range-checked here. Code that needs coordinates
     * must convert them and handle null or malformed values.
     */
    private String lat;
    private String lng;
    private String distance;
    private String excessTime;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getExcessTime() {
        return excessTime;
    }

    public void setExcessTime(String excessTime) {
        this.excessTime = excessTime;
    }
}
