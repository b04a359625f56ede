/*
 * ResultBean whose data is a single DataBean with a latitude, longitude, level and precise value,
 * all kept as strings rather than numbers.
 */
package com.pelrevio.www.weex.bean;

import java.io.Serializable;

public class GeoCodeBean extends ResultBean<GeoCodeBean.DataBean> {
    public static class DataBean implements Serializable {
        /**
         * These are strings, so a caller must parse them before doing any arithmetic, and each is
         * null until set.
         */
        private String latitude;
        private String level;
        private String longitude;
        private String precise;

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getPrecise() {
            return precise;
        }

        public void setPrecise(String precise) {
            this.precise = precise;
        }
    }
}
