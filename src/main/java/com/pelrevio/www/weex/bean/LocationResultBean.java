/*
 * ResultBean whose data is one located position: its coordinates, a text description, and the
 * address split into province, city, district, street and street number, plus a city code and an
 * ad code. All values are strings, so numeric use needs parsing, and any of them may be null when
 * not filled in. The nested DataBean is serializable, so the whole result can be serialized
 * together with its parent.
 */
package com.pelrevio.www.weex.bean;

import java.io.Serializable;

public class LocationResultBean extends ResultBean<LocationResultBean.DataBean> {
    public static class DataBean implements Serializable {
        /**
         * Latitude and longitude are strings here, unlike the double fields in ParseAddCodeBean.
         */
        private String latitude;
        private String longitude;
        private String locationDescribe;
        /**
         * Each address part is set independently; none is derived from another, so they can
         * disagree if set inconsistently.
         */
        private String province;
        private String city;
        private String district;
        private String street;
        private String streetNumber;
        private String cityCode;
        private String adCode;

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

        public String getLocationDescribe() {
            return locationDescribe;
        }

        public void setLocationDescribe(String locationDescribe) {
            this.locationDescribe = locationDescribe;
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

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getStreet() {
            return street;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public String getStreetNumber() {
            return streetNumber;
        }

        public void setStreetNumber(String streetNumber) {
            this.streetNumber = streetNumber;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public String getAdCode() {
            return adCode;
        }

        public void setAdCode(String adCode) {
            this.adCode = adCode;
        }
    }
}
