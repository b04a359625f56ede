package com.pelrevio.www.weex.bean;

import java.io.Serializable;

public class GeoCodeBean implements Serializable {
    private DataBean data;
    private String result;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public static class DataBean implements Serializable {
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
