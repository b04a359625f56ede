/*
 * ResultBean whose data is a list of points, each a DataBean with a name, address, province, city,
 * area, distance and coordinates. Every field is a string, including the distance and the
 * coordinates, so sorting or measuring needs parsing first. ParseAddCodeBean reuses DataBean for
 * its own point list by subclassing it.
 */
package com.pelrevio.www.weex.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The type argument is a List, so getData returns a list, which is null until set.
 */
public class PoiBean extends ResultBean<List<PoiBean.DataBean>> {
    public static class DataBean implements Serializable {
        private String name;
        private String address;
        private String province;
        private String city;
        private String area;
        /**
         * Stored as text exactly as set; no unit is attached here.
         */
        private String distance;
        private String latitude;
        private String longitude;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }
    }
}
